/*
 * Persists how many times the external storage permission has been requested, in the SP_FILE_NAME
 * preferences file.
 */
package com.android.ykss.pay.sdk.utils;

import android.content.Context;

public class SPValueHandler {

    private static final String SP_FILE_NAME = "com.android.ykss.pay";
    private static final String KEY_PERMISSION_ES_REQUEST_NUM = "es_permission_request_num";

    public static void setPermissionESRequestNum(Context context, int num) {
        ParamsPutter.putIntParams(context, SP_FILE_NAME, KEY_PERMISSION_ES_REQUEST_NUM, num);
    }

    public static int getPermissionESRequestNum(Context context) {
        // Returns 0 before any count has been stored.
        return ParamsGetter.getIntParam(context, SP_FILE_NAME, KEY_PERMISSION_ES_REQUEST_NUM, 0);
    }


}
