package com.zalmenix.sdk;

/**
 * Each adapter reports one of these from getPlatformType.
 */
public enum SharePlatform {
    Wechat, // 微信
    DouYin, // 抖音
    KuaiShou, // 快手
    System  // 系统分享
}
