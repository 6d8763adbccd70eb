package com.android.ykss.pay.sdk.utils.download.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Version check and install of a downloaded APK.
 */
public class DownloadApkUtils {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * True when the APK at apkPath is at least versionCode; an unreadable archive is false.
     */
    public static boolean compare(Context context, String apkPath, int versionCode) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null && info.versionCode >= versionCode;
    }

    /**
     * Android 7.0 and above: the installer reads the APK through the app's FileProvider.
     */
    public static void start7Install(Context context, String apkPath) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void startInstall(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
