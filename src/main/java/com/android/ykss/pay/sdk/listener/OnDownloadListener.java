/*
 * Callbacks reporting download progress, then success or failure with code and message.
 */
package com.android.ykss.pay.sdk.listener;

public interface OnDownloadListener {
    void onDownloadProgress(int progress);

    void onDownloadSuccess();

    void onDownloadFailed(String errorCode, String errorMsg);

}
