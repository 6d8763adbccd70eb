/*
 * Holds the app's single WeChat OpenSDK API object. init creates it for the given app ID and
 * registers the app, getApi hands it to share code, and isWechatInstalled asks the package manager
 * about a fixed package name.
 */
package com.zalmenix.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatConfig {

    private static volatile WechatConfig instance = null;

    /**
     * Null until init runs, so getApi returns null before then.
     */
    private IWXAPI api; // IWXAPI是第三方app和微信通信的openapi接口

    public void init(Context context, String wechat_appid) {
        api = WXAPIFactory.createWXAPI(context, wechat_appid, true);
        api.registerApp(wechat_appid); // 将该app注册到微信
    }

    public IWXAPI getApi() {
        return api;
    }

    public boolean isWechatInstalled(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        return info != null;
    }

    private WechatConfig(){}

    public static WechatConfig getInstance() {
        if (instance == null) {
            synchronized (WechatConfig.class) {
                if (instance == null) {
                    instance = new WechatConfig();
                }
            }
        }
        return instance;
    }
}
