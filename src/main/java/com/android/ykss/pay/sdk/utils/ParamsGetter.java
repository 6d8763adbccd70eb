/*
 * Read-only helpers over SharedPreferences. Each call opens the preferences file named keySpace in
 * private mode and returns one typed value for key, or a fallback when the key is absent.
 * Overloads without a default use fixed fallbacks. The class is package-private and is read by
 * SPValueHandler in the same package.
 */
package com.android.ykss.pay.sdk.utils;

import android.content.Context;

/**
 * 获取配置信息
 */
class ParamsGetter {

	/**
	 * 获取配置的int参数
	 * 
	 * @param context
	 * @param keySpace
	 * @param key
	 *            参数key
	 * @return 参数值
	 */
	public static final int getIntParam(Context context, String keySpace, String key) {
		// An absent key yields -1, so a stored -1 cannot be told apart from a missing one.
		return context.getSharedPreferences(keySpace, Context.MODE_PRIVATE).getInt(key, -1);
	}

	public static final int getIntParam(Context context, String keySpace, String key, int defaultValue) {
		// If key holds a value of another type, SharedPreferences throws ClassCastException
		// instead of returning the default.
		return context.getSharedPreferences(keySpace, Context.MODE_PRIVATE).getInt(key, defaultValue);
	}

	public static final float getFloatParam(Context context, String keySpace, String key, float defaultValue) {
		return context.getSharedPreferences(keySpace, Context.MODE_PRIVATE).getFloat(key, defaultValue);
	}

	/**
	 * 获取String字符串参数
	 * 
	 * @param context
	 * @param keySpace
	 * @param key
	 * @return
	 */
	public static final String getStringParam(Context context, String keySpace, String key) {
		// An absent key yields the literal text "null", not a null reference.
		return context.getSharedPreferences(keySpace, Context.MODE_PRIVATE).getString(key, "null");
	}

	public static final String getStringParam(Context context, String keySpace, String key, String defaultValue) {
		return context.getSharedPreferences(keySpace, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static final long getLongParam(Context context, String keySpace, String key) {
		// An absent key yields -1.
		return context.getSharedPreferences(keySpace, Context.MODE_PRIVATE).getLong(key, -1);
	}

	/**
	 * 获取配置信息
	 * 
	 * @param context
	 * @param keySpace
	 * @param key
	 * @return
	 */
	public static final boolean getBooleanParam(Context context, String keySpace, String key) {
		// An absent key yields true.
		return context.getSharedPreferences(keySpace, Context.MODE_PRIVATE).getBoolean(key, true);
	}

	public static final boolean getBooleanParam(Context context, String keySpace, String key, boolean defaultValue) {
		return context.getSharedPreferences(keySpace, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}
}
