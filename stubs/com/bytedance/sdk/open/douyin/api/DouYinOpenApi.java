// Stand-in for the Douyin open SDK's API: it picks the installed Douyin app through tt.f, sends it a
// share request by intent, naming the caller's answer activity, and reads the app's answer intent.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.CommonConstants;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.tt.f;

public class DouYinOpenApi {

    private static final String TAG = "DouYinOpenApi";
    public static final String KEY_CALLER_PACKAGE = "_douyin_open_caller_package";
    public static final String KEY_CLIENT_KEY = "_douyin_open_client_key";
    // the caller's activity that the Douyin app answers to
    public static final String KEY_CALLER_ENTRY = "_douyin_open_caller_entry";
    private static final String ENTRY_SUFFIX = ".douyinapi.DouYinEntryActivity";
    private static final int API_SHARE = 2;
    // app API versions: sharing FileProvider URIs, and opening the publish page
    private static final int SHARE_FILE_PROVIDER_VERSION = 10003;
    private static final int SHARE_TO_PUBLISH_VERSION = 10007;

    private final Activity activity;
    private final DouYinOpenSDKConfig config;

    public DouYinOpenApi(Activity activity, DouYinOpenSDKConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public boolean isAppInstalled() {
        for (f target : f.a(activity, CommonConstants.InvokeStrategy.AUTO)) {
            if (target.d()) {
                return true;
            }
        }
        return false;
    }

    public boolean isShareSupportFileProvider() {
        return shareTarget(SHARE_FILE_PROVIDER_VERSION) != null;
    }

    public boolean isAppSupportShareToPublish() {
        return shareTarget(SHARE_TO_PUBLISH_VERSION) != null;
    }

    private f shareTarget(int minVersion) {
        for (f target : f.a(activity, CommonConstants.InvokeStrategy.AUTO)) {
            if (target.d() && target.a(API_SHARE, minVersion)) {
                return target;
            }
        }
        return null;
    }

    public boolean share(Share.Request request) {
        f target = shareTarget(request.shareToPublish ? SHARE_TO_PUBLISH_VERSION : SHARE_FILE_PROVIDER_VERSION);
        if (target == null) {
            log(true, "share: no Douyin app serves this request");
            return false;
        }
        Bundle extras = new Bundle();
        request.toBundle(extras);
        extras.putString(KEY_CALLER_PACKAGE, activity.getPackageName());
        extras.putString(KEY_CLIENT_KEY, config.clientKey);
        extras.putString(KEY_CALLER_ENTRY, callerEntry());
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(target.a(), target.c(API_SHARE)));
        intent.putExtras(extras);
        try {
            activity.startActivity(intent);
            log(false, "share: sent to " + intent.getComponent());
            return true;
        } catch (ActivityNotFoundException e) {
            log(true, "share: " + e.getMessage());
            return false;
        }
    }

    // the caller's answer activity, or null when its package declares none
    private String callerEntry() {
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo entry : info.activities) {
                    if (entry.name.endsWith(ENTRY_SUFFIX)) {
                        return entry.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            log(true, "share: " + e.getMessage());
        }
        return null;
    }

    /**
     * A share answer goes to onResp; any other intent to onErrorIntent.
     */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.getInt(BaseResp.KEY_TYPE) == Share.TYPE_RESPONSE) {
            handler.onResp(new Share.Response(extras));
            return true;
        }
        handler.onErrorIntent(intent);
        return false;
    }

    private void log(boolean error, String msg) {
        if (config.logService == null) {
            return;
        }
        if (error) {
            config.logService.e(TAG, msg);
        } else {
            config.logService.d(TAG, msg);
        }
    }
}
