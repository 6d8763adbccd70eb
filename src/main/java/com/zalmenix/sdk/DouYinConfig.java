/*
 * Wraps the DouYin open SDK behind one lazily created instance. init installs the SDK's global
 * configuration with the given client key, a log service, the OkHttp network service and tracker
 * auto-start. DouYinShareAdapter calls init with the APP_ID from its "DOUYIN" block.
 * isDouYinInstalled builds an API object on the current Unity activity and asks it.
 */
package com.zalmenix.sdk;

import android.content.Context;

import com.bytedance.sdk.open.aweme.adapter.okhttp.OpenNetworkOkHttpServiceImpl;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.unity3d.player.UnityPlayer;
import com.zalmenix.sdk.utils.OpenLogServiceImpl;

public class DouYinConfig {
    /**
     * volatile so the double-checked read in getInstance never sees a half-built object from
     * another thread.
     */
    private static volatile DouYinConfig instance = null;

    public void init(Context context, String clientKey) {
        // 初始化抖音OpenSdk配置信息
        DouYinOpenApiFactory.initConfig(
                new DouYinOpenSDKConfig.Builder()
                        // 设置上下文，不为空即可
                        .context(context)
                        // 设置client key，必填
                        .clientKey(clientKey)
                        // 设置日志输出接口，非必填
                        .logService(new OpenLogServiceImpl())
                        // 设置网络请求接口，非必填
                        .networkService(new OpenNetworkOkHttpServiceImpl())
                        // 开启TracKer上报，非必填
                        .autoStartTracker(true)
                        // 构建
                        .build()
        );
    }

    private DouYinConfig() {}

    public static DouYinConfig getInstance() {
        if (instance == null) {
            synchronized (DouYinConfig.class) {
                if (instance == null) {
                    instance = new DouYinConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 判断抖音是否安装
     */
    public boolean isDouYinInstalled() {
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(UnityPlayer.currentActivity);
        // The factory may hand back null, which counts as not installed rather than throwing.
        if (douYinOpenApi == null) return false;
        else return douYinOpenApi.isAppInstalled();
    }
}
