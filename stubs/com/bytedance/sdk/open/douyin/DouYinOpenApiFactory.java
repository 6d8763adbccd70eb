// Stand-in for the Douyin open SDK's factory: it keeps the configuration and makes the API for an
// activity.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    private static DouYinOpenSDKConfig config;

    public static void initConfig(DouYinOpenSDKConfig sdkConfig) {
        config = sdkConfig;
    }

    // null until configured, or without an activity
    public static DouYinOpenApi create(Activity activity) {
        if (config == null || activity == null) {
            return null;
        }
        return new DouYinOpenApi(activity, config);
    }
}
