package com.brinoza.catchfish;

import android.content.Context;

class ParamsPutter
{

    public final static void putStringParam(Context context, String fileName, String key, String value)
    {
	context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

}
