/*
 * Checks how YKSDK routes Unity JSON commands. An unknown share platform is answered with
 * ERROR_SHARE_PLATFORM_NOT_SUPPORT under the message's meta id, and messages that reach no handler
 * get no answer at all. It also checks that YKError and Douyin codes turn into the expected JSON
 * and text.
 */
package com.zalmenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinoza.catchfish.Host;
import com.brinoza.catchfish.MainActivity;
import com.zalmenix.sdk.error.YKError;
import com.zalmenix.sdk.share.DouYinErrorCodeUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    private final YKSDK sdk = new YKSDK();

    @Test
    public void anUnknownPlatformIsNotSupportedAsyncAndSync() throws Exception {
        MainActivity activity = Host.launch();
        sdk.handleUnityMessage(activity, WechatShareTest.INIT);
        sdk.handleUnityMessage(activity, WechatShareTest.share("\"sharePlatform\":\"Weibo\",\"shareType\":\"Text\"", 4));
        JSONObject answer = Host.lastAnswer();
        assertEquals(4, answer.getJSONObject("meta").getInt("id"));
        assertEquals(YKError.ERROR_SHARE_PLATFORM_NOT_SUPPORT.getCode(), answer.getJSONObject("result").getInt("errorCode"));
        assertEquals("未集成Weibo分享adapter", answer.getJSONObject("result").getString("debugMessage"));

        // The sync call returns an empty string but still answers through Unity with meta id 5,
        // which is why two messages are counted in all.
        assertEquals("", sdk.handleUnityMessageSync(activity, WechatShareTest.share("\"sharePlatform\":\"Weibo\"", 5)));
        assertEquals(5, Host.lastAnswer().getJSONObject("meta").getInt("id"));
        assertEquals(2, Host.unity().size());
    }

    @Test
    public void messagesThatRouteNowhereGetNoAnswer() throws Exception {
        MainActivity activity = Host.launch();
        String params = "\"paramsDict\":{\"sharePlatform\":\"Weibo\"}";
        // None of these reaches a handler: text that is not JSON, a cmd with no action part, a
        // module other than YKShare, an unknown action, and a share without paramsDict. This test
        // also sends no Init.
        for (String message : new String[]{"not json", "{\"data\":{\"cmd\":\"YKShare\"," + params + "}}",
                "{\"data\":{\"cmd\":\"YKPay.Share\"," + params + "}}", "{\"data\":{\"cmd\":\"YKShare.Delete\"," + params + "}}",
                "{\"data\":{\"cmd\":\"YKShare.Share\"}}"}) {
            sdk.handleUnityMessage(activity, message);
        }
        assertTrue(Host.unity().isEmpty());
    }

    @Test
    public void errorJsonAndDouyinCodes() throws Exception {
        JSONObject json = new JSONObject(YKError.ERROR_SHARE_CANCEL.getJson(null));
        assertEquals(YKError.ERROR_SHARE_CANCEL.getCode(), json.getInt("errorCode"));
        assertEquals("已取消", json.getString("errorMessage"));
        assertEquals("取消分享", json.getString("debugMessage"));
        // With null no sdkData key is written; with a string, it comes back under sdkData.
        assertFalse(json.has("sdkData"));
        assertEquals("{\"a\":1}", new JSONObject(YKError.ERROR_SHARE_CANCEL.getJson("{\"a\":1}")).getString("sdkData"));

        assertEquals("用户手动取消发布", DouYinErrorCodeUtil.getErrorMessage(20013));
        // Codes missing from the Douyin table give null instead of a default text.
        assertNull(DouYinErrorCodeUtil.getErrorMessage(1));
    }
}
