/*
 * Reads one string from a private SharedPreferences file, or returns the given default.
 */
package com.brinoza.catchfish;

import android.content.Context;

class ParamsGetter
{

    public final static String getStringParam(Context context, String fileName, String key, String dif)
    {
	return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, dif);
    }

}
