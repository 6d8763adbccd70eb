/*
 * Callbacks for a payment outcome: success, failure with code and data, cancel, authorization
 * hint, or unknown.
 */
package com.android.ykss.pay.sdk.listener;

public interface OnPayListener {

    void onSuccess(String result);

    void onFailed(String errorCode, String errorMsg, String data);

    void onCancel(String result);

    void onAuthorizeHint();

    void onUnknow(String result);
}
