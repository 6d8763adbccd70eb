package com.zalmenix.sdk.utils;

import android.util.Log;

import com.bytedance.sdk.open.aweme.init.OpenLogService;

/**
 * Writes the Douyin open SDK's log to logcat.
 */
public class OpenLogServiceImpl implements OpenLogService {

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
