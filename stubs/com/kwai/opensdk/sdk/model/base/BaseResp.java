// Stand-in for the Kwai open SDK's answer, read from the Kwai app's answer intent.
package com.kwai.opensdk.sdk.model.base;

import android.os.Bundle;

public class BaseResp {

    public static final String KEY_ERROR_CODE = "kwai_open_error_code";
    public static final String KEY_ERROR_MSG = "kwai_open_error_msg";

    public int errorCode;
    public String errorMsg;
    public String sessionId;
    public String transaction;

    public BaseResp(Bundle bundle) {
        errorCode = bundle.getInt(KEY_ERROR_CODE);
        errorMsg = bundle.getString(KEY_ERROR_MSG);
        sessionId = bundle.getString(BaseReq.KEY_SESSION_ID);
        transaction = bundle.getString(BaseReq.KEY_TRANSACTION);
    }

    @Override
    public String toString() {
        return "BaseResp{errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", transaction=" + transaction + "}";
    }
}
