/*
 * Reports whether runtime write access to external storage has been refused.
 */
package com.android.ykss.pay.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    public static boolean checkESPermissionDenied(Activity activity) {
        // Below API 23 this returns false without calling checkSelfPermission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED;
    }

}
