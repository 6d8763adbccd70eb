// Stand-in for the Douyin open SDK's log-service type: where the SDK writes its log.
package com.bytedance.sdk.open.aweme.init;

public interface OpenLogService {
    void d(String tag, String msg);

    void e(String tag, String msg);
}
