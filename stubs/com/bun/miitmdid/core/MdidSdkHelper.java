// Stand-in for the MSA OAID SDK's entry point. Its certificate check is a licence check, which this
// stand-in always refuses, so InitSdk answers "certificate not initialised or not passed".
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    private static final String TAG = "MdidSdkHelper";
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static long globalTimeout;

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
        globalTimeout = timeoutMillis;
    }

    /**
     * The listener is never called, unlike the real SDK, which delivers readable ids through
     * onSupport.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (isLogOn) {
            Log.d(TAG, "InitSdk: certificate refused, timeout " + globalTimeout + " ms");
        }
        return INIT_ERROR_CERT_ERROR;
    }
}
