// Stand-in for the Kwai open SDK's platform helper: the Kwai apps ("kwai_app", "nebula_app") and
// which of them are installed.
package com.kwai.opensdk.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.kwai.opensdk.sdk.model.base.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class KwaiPlatformUtil {

    public static String getPackageName(String platform) {
        switch (platform) {
            case "kwai_app":
                return "com.smile.gifmaker";
            case "nebula_app":
                return "com.kuaishou.nebula";
            default:
                return null;
        }
    }

    public static List<String> validateAppInstalled(Context context, String[] platforms) {
        List<String> installed = new ArrayList<>();
        for (String platform : platforms) {
            if (isInstalled(context, getPackageName(platform))) {
                installed.add(platform);
            }
        }
        return installed;
    }

    // the first installed app among the request's platforms, or null
    public static String getPackageNameByReq(Context context, BaseReq req) {
        List<String> installed = validateAppInstalled(context, req.platforms);
        return installed.isEmpty() ? null : getPackageName(installed.get(0));
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
