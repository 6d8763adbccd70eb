// Stand-in for the Douyin open SDK's OkHttp network service. Sharing goes to the Douyin app by
// intent, so this stand-in is never asked to make a request.
package com.bytedance.sdk.open.aweme.adapter.okhttp;

public class OpenNetworkOkHttpServiceImpl {
}
