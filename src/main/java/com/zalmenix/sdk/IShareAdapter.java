package com.zalmenix.sdk;

import android.content.Context;

import com.zalmenix.sdk.messagechannel.message.MessageMeta;

import org.json.JSONObject;

/**
 * One implementation per platform, found through ServiceLoader, so each needs a public no-argument
 * constructor and a service registration.
 */
public interface IShareAdapter {

    /**
     * 分享平台初始化
     * @param context 上下文
     */
    void init(Context context, JSONObject jsonObject);

    /**
     * 某平台是否已安装
     * @param context 上下文
     * @return true:已安装, false:未安装
     */
    boolean isPlatformInstalled(Context context);

    /**
     * 分享接口
     * @param context 上下文
     */
    void share(Context context, JSONObject jsonObject, MessageMeta meta);

    /**
     * 获取平台类型
     * @return 分享平台
     */
    SharePlatform getPlatformType();
}
