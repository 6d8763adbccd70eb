/*
 * Tests WeChat sharing end to end under Robolectric. setUp installs WeChat, launches the game and
 * sends Init. Each test then sends a YKShare.Share message and rebuilds the SendMessageToWX
 * request from the intent started towards the WeChat package. It feeds a WeChat response bundle
 * back through WXEntryActivity and checks the answer Host records for Unity. It also checks which
 * platforms Init reports as installed and the error each bad share or a missing WeChat gives.
 */
package com.zalmenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.brinoza.catchfish.Host;
import com.brinoza.catchfish.MainActivity;
import com.brinoza.catchfish.wxapi.WXEntryActivity;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zalmenix.sdk.error.YKError;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WechatShareTest {

    /**
     * Init config shared with the other tests: WeChat's APP_ID is keyed by the game's package
     * name, while Douyin's is given directly.
     */
    static final String INIT = "{\"data\":{\"cmd\":\"YKShare.Init\",\"paramsDict\":{"
            + "\"WECHAT\":{\"com.brinoza.catchfish\":{\"APP_ID\":\"wx1\"}},\"DOUYIN\":{\"APP_ID\":\"aw1\"}}}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final YKSDK sdk = new YKSDK();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.installWechat(0x27000D00);
        activity = Host.launch();
        sdk.handleUnityMessage(activity, INIT);
    }

    static String share(String params, int id) {
        // With params "text":"a" and id 1 this gives
        // {"data":{"cmd":"YKShare.Share","paramsDict":{"text":"a"}},"meta":{"id":1}}; the id
        // returns in the answer's meta.id.
        return "{\"data\":{\"cmd\":\"YKShare.Share\",\"paramsDict\":{" + params + "}},\"meta\":{\"id\":" + id + "}}";
    }

    private SendMessageToWX.Req sentToWechat() {
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Rebuilding the Req from the intent's extras lets the tests check its scene and message
        // fields.
        req.fromBundle(sent.getExtras());
        return req;
    }

    private static Bundle answer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // errStr is err plus the code, so a failure's debugMessage can be checked:
        // ERR_SENT_FAILED, -3, gives "-3 err-3", the code and errStr joined by a space.
        resp.errStr = "err" + errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return bundle;
    }

    @Test
    public void initSetsUpEveryListedAdapterFromTheConfig() {
        YKSharePluginManager manager = YKSharePluginManager.getInstance();
        assertTrue(manager.isPlatformInstalled(app, SharePlatform.System));
        assertTrue(manager.isPlatformInstalled(app, SharePlatform.Wechat));
        // Douyin was configured but its app is not installed, so only System and WeChat count as
        // installed; KuaiShou has no config at all.
        assertFalse(manager.isPlatformInstalled(app, SharePlatform.DouYin));
        assertFalse(manager.isPlatformInstalled(app, SharePlatform.KuaiShou));
        assertNotNull(WechatConfig.getInstance().getApi());
        assertNotNull(DouYinOpenApiFactory.create(activity));
    }

    @Test
    public void textToMomentsReachesWechatAndItsAnswerReachesTheGame() throws Exception {
        sdk.handleUnityMessage(activity, share("\"sharePlatform\":\"Wechat\",\"shareType\":\"Text\","
                + "\"text\":\"hello\",\"shareChannel\":\"wechat_moments\"", 7));
        SendMessageToWX.Req req = sentToWechat();
        // The wechat_moments channel selects the timeline scene, and the text travels as the
        // message description.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("hello", req.message.description);

        // WXEntryActivity receives the response bundle, and its answer reaches Unity with the
        // share's meta id 7 and errorCode 0.
        Host.wechatAnswers(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_OK));
        JSONObject answer = Host.lastAnswer();
        assertEquals(7, answer.getJSONObject("meta").getInt("id"));
        assertEquals(0, answer.getJSONObject("result").getInt("errorCode"));
    }

    @Test
    public void wechatCancelAndFailureReachTheGame() throws Exception {
        sdk.handleUnityMessage(activity, share("\"sharePlatform\":\"Wechat\",\"shareType\":\"Text\",\"text\":\"a\"", 1));
        Host.wechatAnswers(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals(YKError.ERROR_SHARE_CANCEL.getCode(), Host.lastErrorCode());

        // A second response is still turned into an answer; ERR_SENT_FAILED maps to
        // ERROR_SHARE_FAILED.
        Host.wechatAnswers(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_SENT_FAILED));
        JSONObject result = Host.lastAnswer().getJSONObject("result");
        assertEquals(YKError.ERROR_SHARE_FAILED.getCode(), result.getInt("errorCode"));
        assertEquals("-3 err-3", result.getString("debugMessage"));
    }

    @Test
    public void imageAndWebPageGoToAChatWithTheFileProviderUri() throws Exception {
        // The picture is written to the external cache directory, and WeChat gets a content URI
        // from the game's file provider, not the file path.
        File image = new File(app.getExternalCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sdk.handleUnityMessage(activity, share("\"sharePlatform\":\"Wechat\",\"shareType\":\"Image\","
                + "\"imagePath\":\"" + image + "\",\"shareChannel\":\"wechat_friend\"", 1));
        SendMessageToWX.Req req = sentToWechat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXImageObject) req.message.mediaObject).imagePath
                .startsWith("content://com.brinoza.catchfish.fileprovider/"));
        // The thumbnail of the 300×300 picture must fit in 32 × 1024 = 32768 bytes.
        assertTrue(req.message.thumbData.length <= 32 * 1024);

        // An unknown channel such as other falls back to the chat scene, like wechat_friend.
        sdk.handleUnityMessage(activity, share("\"sharePlatform\":\"Wechat\",\"shareType\":\"WebPage\","
                + "\"webPageUrl\":\"https://example.com/a\",\"title\":\"t\",\"shareChannel\":\"other\"", 2));
        req = sentToWechat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://example.com/a", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void badSharesAnswerWithTheirError() throws Exception {
        String[][] cases = {
                {"\"shareType\":\"Text\",\"text\":\"\"", "" + YKError.ERROR_SHARE_MESSAGE_TEXT_INVALID.getCode()},
                {"\"shareType\":\"Image\",\"imagePath\":\"/nowhere.png\"", "" + YKError.ERROR_SHARE_IMAGE_DATA_FAILED.getCode()},
                {"\"shareType\":\"WebPage\",\"webPageUrl\":\"\"", "" + YKError.ERROR_SHARE_MESSAGE_URL_INVALID.getCode()},
                {"\"shareType\":\"Video\"", "" + YKError.ERROR_SHARE_MESSAGE_TYPE_INVALID.getCode()}};
        for (String[] c : cases) {
            sdk.handleUnityMessage(activity, share("\"sharePlatform\":\"Wechat\"," + c[0], 1));
            // c[0] is the assertion message naming the failing case; getString turns the numeric
            // errorCode into text so it compares with c[1].
            assertEquals(c[0], c[1], Host.lastAnswer().getJSONObject("result").getString("errorCode"));
        }
        // None of the invalid shares started WeChat.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the WeChat package removed, even a valid text share fails as not installed.
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        sdk.handleUnityMessage(activity, share("\"sharePlatform\":\"Wechat\",\"shareType\":\"Text\",\"text\":\"a\"", 1));
        assertEquals(YKError.ERROR_SHARE_PLATFORM_NOT_INSTALL.getCode(), Host.lastErrorCode());
    }
}
