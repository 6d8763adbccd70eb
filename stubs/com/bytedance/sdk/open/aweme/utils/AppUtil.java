// Stand-in for the Douyin open SDK's app checks. A Douyin app tells the API version of each of its
// open activities in that activity's meta-data, under API_VERSION.
package com.bytedance.sdk.open.aweme.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class AppUtil {

    public static final String API_VERSION = "douyin_open_api_version";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppSupportAPI(Context context, String packageName, String activity, int minVersion) {
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(
                    new ComponentName(packageName, activity), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getInt(API_VERSION, 0) >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
