package com.brinoza.catchfish;

import android.content.Context;
import android.content.SharedPreferences;

class ParamsGetter
{

    public final static String getStringParam(Context context, String fileName, String key, String dif)
    {
       
	String value;
	SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	value = sp.getString(key, dif);
	return value;
   
    }

}
