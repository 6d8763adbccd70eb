/*
 * Drives the app's callback entry points the way outside apps reach them: WeChat answers through
 * Host.wechatAnswers, and Alipay results and deep links through Host.open. It reads back what was
 * forwarded to the game through Host.unity. It also covers game data kept in shared preferences,
 * the notification check and the screen-size helpers. Messages to the game pile up in call order
 * during a test, so the list assertions depend on the order of the calls before them.
 */
package com.brinoza.catchfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brinoza.catchfish.wxapi.WXEntryActivity;
import com.brinoza.catchfish.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalmenix.sdk.IntentParser;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppCallbacksTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the response into the Bundle form that the entry activity reads back from the
     * delivered intent.
     */
    private static Bundle bundle(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return bundle;
    }

    @Test
    public void wechatMiniProgramPayAndLoginAnswersReachTheGame() {
        // The mini program codes map 0000 to 0, 1000 to -2 and 1001 to -1, as the expected list
        // below shows. Each answer finishes its entry activity.
        for (String code : new String[]{"0000", "1000", "1001"}) {
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.extMsg = "{\"errCode\":\"" + code + "\"}";
            assertTrue(Host.wechatAnswers(WXEntryActivity.class, bundle(resp)).isFinishing());
        }
        // a mini program that answers with no message
        assertTrue(Host.wechatAnswers(WXEntryActivity.class, bundle(new WXLaunchMiniProgram.Resp())).isFinishing());
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "auth-code";
        Host.wechatAnswers(WXEntryActivity.class, bundle(login));
        // Pay results go to WXPayResult. A successful login forwards its auth code to YYBWXLogin.
        assertEquals(List.of("BridgeToPlatform.WXPayResult: 0", "BridgeToPlatform.WXPayResult: -2",
                "BridgeToPlatform.WXPayResult: -1", "BridgeToPlatform.WXPayResult: -1",
                "BridgeToPlatform.YYBWXLogin: auth-code"), Host.unity());

        // Denied and cancelled logins show a toast and forward nothing to the game, so the count
        // stays at five.
        login.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        Host.wechatAnswers(WXEntryActivity.class, bundle(login));
        assertEquals("用户拒绝授权登录", ShadowToast.getTextOfLatestToast());
        login.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Host.wechatAnswers(WXEntryActivity.class, bundle(login));
        assertEquals("用户取消授权登录", ShadowToast.getTextOfLatestToast());
        assertEquals(5, Host.unity().size());
    }

    @Test
    public void aMessageFromWechatOpensTheGame() {
        // A request from WeChat, not a response: the entry activity answers it by starting
        // MainActivity.
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXTextObject("hi"));
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Host.wechatAnswers(WXEntryActivity.class, bundle);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatAppPayShowsAToastAndTellsTheGameTheCode() {
        PayResp pay = new PayResp();
        // A -2 pay result shows the cancel toast with the code appended, and the same -2 goes to
        // the game.
        pay.errCode = -2;
        Host.wechatAnswers(WXPayEntryActivity.class, bundle(pay));
        assertEquals("支付取消-2", ShadowToast.getTextOfLatestToast());
        assertEquals("BridgeToPlatform.WXPayResult: -2", Host.lastUnity());
    }

    @Test
    public void alipayMiniProgramResultsMapToTheGamesCodes() throws Exception {
        // Each link is resolved through the package manager, so the manifest's filter for this
        // scheme is exercised. Code 0000 maps to 0, 1000 to -2, and both 2003 and a link without
        // errCode map to -1.
        for (String link : new String[]{"?errCode=0000&errStr=ok", "?errCode=1000", "?errCode=2003", "?errStr=none"}) {
            Host.open("com.brinoza.catchfish.alipay://result" + link).create();
        }
        assertEquals(List.of("BridgeToPlatform.YLZFBPayResult: 0", "BridgeToPlatform.YLZFBPayResult: -2",
                "BridgeToPlatform.YLZFBPayResult: -1", "BridgeToPlatform.YLZFBPayResult: -1"), Host.unity());
    }

    @Test
    public void gameDataNotificationsAndScreen() {
        // An unset key reads as "nil". Set values are stored under the key itself in the
        // "com.android.ykss.yldr" preferences file.
        assertEquals("nil", SPValueHandler.getGameData(app, "level"));
        SPValueHandler.setGameData(app, "level", "12");
        assertEquals("12", SPValueHandler.getGameData(app, "level"));
        assertEquals("12", app.getSharedPreferences("com.android.ykss.yldr", Context.MODE_PRIVATE).getString("level", null));

        assertTrue(NotificationUtils.isNotificationEnabled(app));
        // The shadow switch changes what NotificationManager reports, and isNotificationEnabled
        // follows it.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertFalse(NotificationUtils.isNotificationEnabled(app));

        // xhdpi is density 2, so 360x640 dp gives 720x1280 px; dp2px(15) is 30 and px2dp(30) is
        // 15.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        assertEquals(720, AppUtils.getPhoneWidthPixels(app));
        assertEquals(1280, AppUtils.getPhoneHeightPixels(app));
        assertEquals(30, AppUtils.dp2px(app, 15));
        assertEquals(15, AppUtils.px2dp(app, 30));
    }

    @Test
    public void deepLinksAreKeptUntilCleared() throws Exception {
        // setup() runs create through resume. In the query a=1&b=2&bad&c=1=2&a=3 the later a wins.
        // The pair without a value and the pair with two = signs are left out of the map.
        ActivityController<? extends Activity> game = Host.open("com.brinoza.catchfish://room/join/7?a=1&b=2&bad&c=1=2&a=3").setup();
        assertTrue(game.get() instanceof MainActivity);
        IntentParser.DLIntent parsed = IntentParser.getLastDlIntent();
        assertEquals("room", parsed.getHost());
        assertEquals("/join/7", parsed.getPath());
        assertEquals(Map.of("a", "3", "b", "2"), parsed.getParamsMap());

        // An intent with no data leaves the stored link as it was. A new VIEW link replaces it,
        // and a link with no query has an empty parameter map.
        game.newIntent(new Intent(Intent.ACTION_MAIN));
        assertEquals("room", IntentParser.getLastDlIntent().getHost());
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("com.brinoza.catchfish://shop")));
        assertEquals("shop", IntentParser.getLastDlIntent().getHost());
        assertTrue(IntentParser.getLastDlIntent().getParamsMap().isEmpty());
        // The stored link stays until it is cleared this way.
        IntentParser.clearLastDlIntent();
        assertNull(IntentParser.getLastDlIntent());
    }
}
