/*
 * Callbacks reporting whether a plugin is installed, outdated, missing, or unknown.
 */
package com.android.ykss.pay.sdk.listener;

public interface OnCheckInstallListener {
    void onHasInstall();
    void onIsOldInstall();
    void onNotInstall();
    void onUnknow();
}
