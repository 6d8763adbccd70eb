package com.zalmenix.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage permission that saving a picture needs below API 29.
 */
public class PermissionManager {

    public static final int REQUEST_CODE_STORAGE = 0x5A5E;

    public interface PermissionCallback {
        void onResult(boolean granted, String[] grantedPermissions, String[] deniedPermissions);
    }

    /**
     * From API 29 a picture is added through MediaStore, which needs no permission.
     */
    public static boolean hasStoragePermission(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
    }

    /**
     * Answers of other requests are not ours and get no callback.
     */
    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults,
                                              PermissionCallback callback) {
        if (requestCode != REQUEST_CODE_STORAGE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        callback.onResult(permissions.length > 0 && denied.isEmpty(),
                granted.toArray(new String[0]), denied.toArray(new String[0]));
    }
}
