/*
 * Follows a share to Douyin through YKSDK. setUp installs Douyin with share version 10008 and
 * authorize version 8, starts MainActivity through Host.launch, sends the shared INIT command and
 * writes an image. Each test sends a share command with callback id 3 and takes the intent the app
 * started. It then plays Douyin's answer back into the entry activity named in that intent. The
 * game's reply is read from the newest Unity message. installDouyin is also used by TargetAppTest.
 */
package com.zalmenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.brinoza.catchfish.Host;
import com.brinoza.catchfish.MainActivity;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.aweme.utils.AppUtil;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.zalmenix.sdk.error.YKError;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DouYinShareTest {

    /**
     * Both the package name and the prefix of Douyin's activity names.
     */
    static final String DOUYIN = "com.ss.android.ugc.aweme";

    private final Application app = RuntimeEnvironment.getApplication();
    private final YKSDK sdk = new YKSDK();
    private MainActivity activity;
    private File image;

    /** Douyin with its share and authorize activities at these open API versions. */
    public static void installDouyin(String packageName, int shareVersion, int authorizeVersion) {
        // The share and authorize activities are exported, each with its API version in meta-data
        // under AppUtil.API_VERSION.
        Host.install(packageName,
                Host.activity(DOUYIN + ".share.SystemShareActivity", AppUtil.API_VERSION, shareVersion),
                Host.activity(DOUYIN + ".openauthorize.AwemeAuthorizedActivity", AppUtil.API_VERSION, authorizeVersion));
    }

    @Before
    public void setUp() throws Exception {
        // Host.launch must come after the install, and INIT before any share.
        installDouyin(DOUYIN, 10008, 8);
        activity = Host.launch();
        sdk.handleUnityMessage(activity, WechatShareTest.INIT);
        image = Host.externalFile("shot.png");
    }

    /**
     * Builds the share command with callback id 3; the channel picks post, daily or an invalid
     * one.
     */
    private String share(String channel) {
        return WechatShareTest.share("\"sharePlatform\":\"DouYin\",\"shareType\":\"Image\","
                + "\"imagePath\":\"" + image + "\",\"shareChannel\":\"" + channel + "\"", 3);
    }

    /** Douyin answers the request to the activity that the request names. */
    private static void douyinAnswers(Intent request, int errorCode, int subErrorCode) throws Exception {
        // The request names the caller's package and entry class, so the answer is addressed to
        // them, as Douyin's answer would be.
        String entry = request.getStringExtra(DouYinOpenApi.KEY_CALLER_ENTRY);
        Intent answer = new Intent();
        answer.setClassName(request.getStringExtra(DouYinOpenApi.KEY_CALLER_PACKAGE), entry);
        answer.putExtra(BaseResp.KEY_TYPE, Share.TYPE_RESPONSE);
        answer.putExtra(BaseResp.KEY_ERROR_CODE, errorCode);
        answer.putExtra(Share.KEY_SUB_ERROR_CODE, subErrorCode);
        // create() runs onCreate, which takes the answer from the intent.
        Robolectric.buildActivity(Class.forName(entry).asSubclass(Activity.class), answer).create();
    }

    @Test
    public void postReachesDouyinAndItsAnswerReachesTheGame() throws Exception {
        sdk.handleUnityMessage(activity, share("douyin_post"));
        // The request goes to Douyin's SystemShareActivity with the publish flag set. The image
        // travels as a content URI of the app's FileProvider, not as a file path.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(DOUYIN, sent.getComponent().getPackageName());
        assertEquals(DOUYIN + ".share.SystemShareActivity", sent.getComponent().getClassName());
        assertTrue(sent.getBooleanExtra(Share.KEY_SHARE_TO_PUBLISH, false));
        assertTrue(sent.getStringArrayListExtra(Share.KEY_IMAGE_PATHS).get(0)
                .startsWith("content://com.brinoza.catchfish.fileprovider/"));

        douyinAnswers(sent, 0, 0);
        JSONObject answer = Host.lastAnswer();
        // meta.id echoes callback id 3, and errorCode 0 means success.
        assertEquals(3, answer.getJSONObject("meta").getInt("id"));
        assertEquals(0, answer.getJSONObject("result").getInt("errorCode"));
    }

    @Test
    public void dailyShareAndDouyinsCancelAndFailure() throws Exception {
        sdk.handleUnityMessage(activity, share("douyin_daily"));
        Intent sent = shadowOf(app).getNextStartedActivity();
        // The daily channel sets share-to-type 1.
        assertEquals(1, sent.getIntExtra(Share.KEY_SHARE_TO_TYPE, 0));

        // -2 maps to the cancel error. -1 maps to the failed error, and its debugMessage is the
        // sub code, a space and the text for that sub code.
        douyinAnswers(sent, -2, 0);
        assertEquals(YKError.ERROR_SHARE_CANCEL.getCode(), Host.lastErrorCode());
        douyinAnswers(sent, -1, 20013);
        assertEquals(YKError.ERROR_SHARE_FAILED.getCode(), Host.lastErrorCode());
        assertEquals("20013 用户手动取消发布", Host.lastAnswer().getJSONObject("result").getString("debugMessage"));
    }

    @Test
    public void badSharesAnswerWithTheirError() throws Exception {
        // An invalid channel, a missing image and a Text share each answer with their own error
        // and start no activity. Once the package is removed, the share reports the platform as
        // not installed.
        sdk.handleUnityMessage(activity, share("douyin_story"));
        assertEquals(YKError.ERROR_SHARE_MESSAGE_CHANNEL_INVALID.getCode(), Host.lastErrorCode());
        image.delete();
        sdk.handleUnityMessage(activity, share("douyin_post"));
        assertEquals(YKError.ERROR_SHARE_MESSAGE_IMAGE_INVALID.getCode(), Host.lastErrorCode());
        sdk.handleUnityMessage(activity, WechatShareTest.share("\"sharePlatform\":\"DouYin\",\"shareType\":\"Text\"", 1));
        assertEquals(YKError.ERROR_SHARE_MESSAGE_TYPE_INVALID.getCode(), Host.lastErrorCode());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getPackageManager()).removePackage(DOUYIN);
        sdk.handleUnityMessage(activity, share("douyin_post"));
        assertEquals(YKError.ERROR_SHARE_PLATFORM_NOT_INSTALL.getCode(), Host.lastErrorCode());
    }
}
