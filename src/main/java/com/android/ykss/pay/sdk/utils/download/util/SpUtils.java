/*
 * Wraps one private preferences file, "download_sp", in a lazily created singleton with chainable
 * typed setters and plain getters.
 */
package com.android.ykss.pay.sdk.utils.download.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static SpUtils instance;

    private SharedPreferences sp;

    private SpUtils(Context context) {
        sp = context.getSharedPreferences("download_sp", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls build a single instance. The application context is
     * stored so the static field does not hold an Activity, and later calls ignore their context
     * argument.
     */
    public static synchronized SpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtils(context.getApplicationContext());
        }
        return instance;
    }

    public SpUtils putInt(String key, int value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so an
        // immediate getInt sees the new value.
        sp.edit().putInt(key, value).apply();
        return this;
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public SpUtils putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
        return this;
    }

    /**
     * def is unboxed, so it must not be null; the same holds for getFloat.
     */
    public long getLong(String key, Long def) {
        return sp.getLong(key, def);
    }

    public SpUtils putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
        return this;
    }

    public Float getFloat(String key, Float def) {
        return sp.getFloat(key, def);
    }

    public SpUtils putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
        return this;
    }

    public Boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public SpUtils putString(String key, String value) {
        sp.edit().putString(key, value).apply();
        return this;
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void remove(String key) {
        // Editing only when the key is present skips an empty edit, so an absent key is a no-op.
        if (isExist(key)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public boolean isExist(String key) {
        return sp.contains(key);
    }
}
