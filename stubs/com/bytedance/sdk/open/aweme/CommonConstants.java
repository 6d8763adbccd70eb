// Stand-in for the Douyin open SDK's constants: the strategies that choose which Douyin app serves
// a request.
package com.bytedance.sdk.open.aweme;

public class CommonConstants {

    public enum InvokeStrategy {
        AUTO,
        DOUYIN_ONLY,
        LITE_ONLY,
        HOTSOON_ONLY,
        DOUYIN_AND_LITE,
        DOUYIN_AND_HOTSOON,
        LITE_AND_HOTSOON,
        SEARCH_ONLY,
        SELECT_ONLY
    }
}
