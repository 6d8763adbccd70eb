/*
 * Receives share outcomes; onFailed gets a code, message and log text.
 */
package com.zalmenix.sdk.share;

public interface ShareCallback {

    void onSuccess();

    void onFailed(int code, String msg, String logMsg);

    void onCancel();

}
