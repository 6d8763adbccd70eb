/*
 * Follows a share to Kuaishou through YKSDK. setUp installs the Kuaishou package, starts
 * MainActivity through Host.launch, sends the shared INIT command and writes an image. Each test
 * sends a share command with callback id 5 and takes the intent the app started. It then plays an
 * answer into the SDK's KwaiCallbackActivity and reads the game's reply from the newest Unity
 * message.
 */
package com.zalmenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brinoza.catchfish.Host;
import com.brinoza.catchfish.MainActivity;
import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.postshare.PostShareReq;
import com.kwai.opensdk.sdk.openapi.KwaiCallbackActivity;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.zalmenix.sdk.error.YKError;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KuaiShouShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final YKSDK sdk = new YKSDK();
    private MainActivity activity;
    private File image;

    @Before
    public void setUp() throws Exception {
        // The package is installed with no activities; tests remove it later to get the
        // not-installed error.
        Host.install("com.smile.gifmaker");
        activity = Host.launch();
        sdk.handleUnityMessage(activity, WechatShareTest.INIT);
        image = Host.externalFile("shot.png");
    }

    /**
     * Builds the share command with callback id 5; the channel picks post or an invalid one.
     */
    private String share(String channel) {
        return WechatShareTest.share("\"sharePlatform\":\"KuaiShou\",\"shareType\":\"Image\","
                + "\"imagePath\":\"" + image + "\",\"shareChannel\":\"" + channel + "\"", 5);
    }

    /**
     * The answer goes to the SDK's callback activity and copies the request's session id, together
     * with the error code and message.
     */
    private static void kwaiAnswers(Intent request, int errorCode, String errorMsg) {
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), KwaiCallbackActivity.class);
        answer.putExtra(BaseReq.KEY_SESSION_ID, request.getStringExtra(BaseReq.KEY_SESSION_ID));
        answer.putExtra(BaseResp.KEY_ERROR_CODE, errorCode);
        answer.putExtra(BaseResp.KEY_ERROR_MSG, errorMsg);
        Robolectric.buildActivity(KwaiCallbackActivity.class, answer).create();
    }

    @Test
    public void postReachesKwaiAndItsAnswersReachTheGame() throws Exception {
        sdk.handleUnityMessage(activity, share("kuaishou_post"));
        Intent sent = shadowOf(app).getNextStartedActivity();
        // The request targets the package with the SDK action and the single_picture_edit command.
        // The image is passed as a content URI of the app's FileProvider.
        assertEquals("com.smile.gifmaker", sent.getPackage());
        assertEquals(KwaiOpenAPI.ACTION_OPEN_SDK, sent.getAction());
        assertEquals("single_picture_edit", sent.getStringExtra(BaseReq.KEY_COMMAND));
        assertTrue(sent.getStringArrayListExtra(PostShareReq.KEY_MEDIA).get(0)
                .startsWith("content://com.brinoza.catchfish.fileprovider/"));

        // Code 100 is success: errorCode 0 with id 5. Code 1 sends nothing to the game, so the
        // count stays the same.
        kwaiAnswers(sent, 100, null);
        assertEquals(5, Host.lastAnswer().getJSONObject("meta").getInt("id"));
        assertEquals(0, Host.lastErrorCode());
        int answers = Host.unity().size();
        kwaiAnswers(sent, 1, null);
        assertEquals(answers, Host.unity().size());
        kwaiAnswers(sent, -1, null);
        // -1 maps to the cancel error. Any other code, such as 5 with "busy", gives a debugMessage
        // of the code, a space and the message.
        assertEquals(YKError.ERROR_SHARE_CANCEL.getCode(), Host.lastErrorCode());
        kwaiAnswers(sent, 5, "busy");
        assertEquals("5 busy", Host.lastAnswer().getJSONObject("result").getString("debugMessage"));
    }

    @Test
    public void badSharesAnswerWithTheirError() throws Exception {
        // An invalid channel and a missing image each answer with their own error and start no
        // activity.
        sdk.handleUnityMessage(activity, share("kuaishou_story"));
        assertEquals(YKError.ERROR_SHARE_MESSAGE_CHANNEL_INVALID.getCode(), Host.lastErrorCode());
        image.delete();
        sdk.handleUnityMessage(activity, share("kuaishou_post"));
        assertEquals(YKError.ERROR_SHARE_MESSAGE_IMAGE_INVALID.getCode(), Host.lastErrorCode());
        assertNull(shadowOf(app).getNextStartedActivity());
        // With the config singleton's private mKwaiOpenAPI field set to null, the share fails with
        // the API error.
        ReflectionHelpers.setField(KuaiShouConfig.getInstance(), "mKwaiOpenAPI", null);
        sdk.handleUnityMessage(activity, share("kuaishou_post"));
        assertEquals(YKError.ERROR_SHARE_API_FAILED.getCode(), Host.lastErrorCode());

        // Once the package is removed, the share reports the platform as not installed.
        shadowOf(app.getPackageManager()).removePackage("com.smile.gifmaker");
        sdk.handleUnityMessage(activity, share("kuaishou_post"));
        assertEquals(YKError.ERROR_SHARE_PLATFORM_NOT_INSTALL.getCode(), Host.lastErrorCode());
    }
}
