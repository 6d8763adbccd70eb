/*
 * Picks the target apps a call may go to and checks, per API type, whether a target supports that
 * call. a(Context, strategy) wraps each chosen registry entry in an f. a(int, int) then combines
 * the entry's flags with AppUtil version checks against the activity name from c(int), plus a
 * signature check for type 1. On the lite entry, a(2, 10003) probes for an exported share activity
 * and caches it, which changes what later c(2) calls return.
 */
package com.bytedance.sdk.open.tt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.CommonConstants;
import com.bytedance.sdk.open.aweme.utils.AppUtil;
import com.bytedance.sdk.open.aweme.utils.SignatureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class f {

    /**
     * Mutable static suffixes that b(int) appends to a fixed package prefix; reassigning one
     * changes every later default activity name.
     */
    public static String d = ".openauthorize.AwemeAuthorizedActivity";
    public static String e = ".share.SystemShareActivity";
    public static String f_2 = ".openshare.ShareToContactsActivity";
    public static String g_4 = ".openability.CommonAbilityActivity";
    public static String h = ".opensdk.OpenCameraActivity";

    private final e info;
    private final Context context;
    /**
     * Probed in this order by findLiteShareActivity(), and the first exported one is kept.
     */
    private static final String[] LITE_SHARE_ACTIVITIES = new String[] {
            "com.ss.android.ugc.aweme.share.SystemShareActivity",
            "com.ss.android.ugc.aweme.opensdk.share.SystemShareActivity"};
    // share activity found exported in the lite app, if any
    private String liteShareActivity = null;

    public f(Context context, e info) {
        this.info = info;
        this.context = context;
    }


    /**
     * A null context gives an empty list, and a null strategy means AUTO. AUTO takes every
     * registry entry sorted by ascending d, while each other named strategy looks up one or two
     * keys. A strategy with no case here yields an empty list.
     */
    public static ArrayList<f> a(Context context, CommonConstants.InvokeStrategy invokeStrategy) {

        if (context == null) {
            return new ArrayList<>();
        }

        CommonConstants.InvokeStrategy strategy = invokeStrategy == null ? CommonConstants.InvokeStrategy.AUTO : invokeStrategy;

        g registry = g.d();
        ArrayList<e> targetInfos = new ArrayList<>();

        switch (strategy) {
            case AUTO:
                // Sorting a copy leaves the shared registry list in its own order.
                ArrayList<e> raw = new ArrayList<>(registry.a);
                Collections.sort(raw, new Comparator<e>() {
                    @Override
                    public int compare(e o1, e o2) {
                        return o1.d - o2.d;
                    }
                });
                targetInfos.addAll(raw);
                break;
            case DOUYIN_ONLY:
                targetInfos.add(g.a("douyin"));
                break;
            case LITE_ONLY:
                targetInfos.add(g.a("douyinLite"));
                break;
            case HOTSOON_ONLY:
                targetInfos.add(g.a("dyhts"));
                break;
            case DOUYIN_AND_LITE:
                targetInfos.add(g.a("douyin"));
                targetInfos.add(g.a("douyinLite"));
                break;
            case DOUYIN_AND_HOTSOON:
                targetInfos.add(g.a("douyin"));
                targetInfos.add(g.a("dyhts"));
                break;
            case LITE_AND_HOTSOON:
                targetInfos.add(g.a("douyinLite"));
                targetInfos.add(g.a("dyhts"));
                break;
            case SEARCH_ONLY:
                targetInfos.add(g.a("douyinSearch"));
                break;
            case SELECT_ONLY:
                targetInfos.add(g.a("douyinSelect"));
                break;
            default:
                break;
        }

        ArrayList<f> targets = new ArrayList<>();
        for (e info : targetInfos) {
            // Null lookups are dropped, so a strategy can return fewer targets than it names.
            if (info != null) {
                targets.add(new f(context, info));
            }
        }
        return targets;
    }

    /**
     * The same expected value is used for every target entry.
     */
    private String signatureMd5() {
        return "aea615ab910015038f73c47e45d21466";
    }


    /**
     * Types 1 to 5 map to suffixes d, e, f_2, h and g_4 in that order; any other type gives "".
     * Example: b(4) gives the prefix plus ".opensdk.OpenCameraActivity".
     */
    public static String b(int type) {
        String activity;
        switch (type) {
            case 1:
                activity = "com.ss.android.ugc.aweme" + d;
                break;
            case 2:
                activity = "com.ss.android.ugc.aweme" + e;
                break;
            case 3:
                activity = "com.ss.android.ugc.aweme" + f_2;
                break;
            case 4:
                activity = "com.ss.android.ugc.aweme" + h;
                break;
            case 5:
                activity = "com.ss.android.ugc.aweme" + g_4;
                break;
            default:
                activity = "";
                break;
        }
        return activity;
    }

    // looks for an exported system share activity in the lite app and remembers it
    private boolean findLiteShareActivity() {

        // Only probes when the package from a() is installed. The first exported name found is
        // kept in liteShareActivity, and c(2) returns it from then on.
        if (!d()) {
            return false;
        }

        for (String activity : LITE_SHARE_ACTIVITIES) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.ss.android.ugc.aweme.lite",
                    activity));

            // resolveActivityInfo gives null when no activity matches. The exported flag is also
            // required, because only exported activities can be started from another app such as
            // this one.
            ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
            if (activityInfo != null && activityInfo.exported) {
                liteShareActivity = activity;
                return true;
            }
        }

        return false;
    }

    /**
     * Checks the installed package's signature against the value from signatureMd5(). Only API
     * type 1 requires this.
     */
    private boolean validateSignature() {
        return SignatureUtils.validateSign(context, a(), signatureMd5());
    }

    public String a() {
        return info.e;
    }

    /**
     * True only when info.a is 1 and the entry for apiType exists with a equal to 1; every check
     * in a(int, int) starts here.
     */
    public boolean a(int apiType) {
        if (info.a != 1) {
            return false;
        }
        e.a entry = info.a(apiType);
        return entry != null && entry.a == 1;
    }

    public boolean a(int apiType, int minApiVersion) {
        if (!a(apiType)) {
            return false;
        }

        // The stricter floor wins. Example: minApiVersion 5 with entry f 8 gives 8.
        int minSupportAppVersion = Math.max(minApiVersion, info.a(apiType).f);
        boolean supportedVersion;
        switch (apiType) {
            case 1:
                supportedVersion = AppUtil.isAppSupportAPI(
                        context, a(), c(apiType), minSupportAppVersion);
                return supportedVersion && validateSignature();
            case 2:
                if (minApiVersion == 10003
                        || minApiVersion == 10007
                        || minApiVersion == 10008) {
                    // c(2) is read before findLiteShareActivity() runs, so on the first call this
                    // check uses the entry's or the default activity, and later calls use the
                    // cached lite one. Here the floor is the entry's f alone, not the maximum.
                    boolean shareSupported = AppUtil.isAppSupportAPI(
                            context, a(), c(apiType), info.a(apiType).f);

                    if (minApiVersion == 10003
                            && TextUtils.equals(c(), "douyinLite")) {

                        // On the lite entry, findLiteShareActivity() must find an exported share
                        // activity. The version check is skipped when the entry's f is 1.
                        if (info.a(apiType).f == 1) {
                            return findLiteShareActivity();
                        }
                        else {
                            return findLiteShareActivity() && shareSupported;
                        }
                    }
                    else {
                        // The authorize activity c(1) must also pass, at minApiVersion minus
                        // 10000; example: 10007 checks version 7.
                        boolean authorizeSupported = AppUtil.isAppSupportAPI(
                                context, a(), c(1),
                                minApiVersion - 10000);

                        return authorizeSupported && shareSupported;
                    }
                }
                else {
                    // Other minimum versions check only the share activity, at the stricter floor.
                    return AppUtil.isAppSupportAPI(context, a(), c(apiType), minSupportAppVersion);
                }
            case 3:
                supportedVersion = AppUtil.isAppSupportAPI(
                        context, a(), c(apiType), minSupportAppVersion);
                return supportedVersion;
            case 4:
                return AppUtil.isAppSupportAPI(context, a(), c(apiType), minSupportAppVersion);
            case 5:
                return AppUtil.isAppSupportAPI(context, a(), c(apiType), minSupportAppVersion);
            default:
                // Reached only for types outside 1 to 5, which a(int) lets through when such an
                // entry exists with a equal to 1.
                return false;
        }
    }

    public String c() {
        return info.c;
    }

    /**
     * For type 2, a share activity found by findLiteShareActivity() wins. Otherwise the entry's e
     * is used, or the default from b(apiType) when that is empty.
     */
    public String c(int apiType) {
        if (apiType == 2
                && !TextUtils.isEmpty(liteShareActivity)) {
            return liteShareActivity;
        }

        String result = "";
        e.a entry = info.a(apiType);
        if (entry != null && !TextUtils.isEmpty(entry.e)) {
            result = entry.e;
        } else {
            result = b(apiType);
        }

        return result;
    }

    /**
     * Checks installation of the package from a(), the same value the version and signature checks
     * receive.
     */
    public boolean d() {
        return AppUtil.isAppInstalled(context, info.e);
    }
}
