package com.android.ykss.pay.sdk.utils;

import android.content.Context;

/**
 * 保存配置信息
 */
class ParamsPutter {

	public static final void putIntParams(Context context, String keySpace, String key, int value) {
		context.getSharedPreferences(keySpace, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}
}
