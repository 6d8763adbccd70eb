/*
 * Drives NonStorePayManager.nonStorePay from a launched game activity under Robolectric and checks
 * the Unity callback string Host records. pay() catches the intent the game starts for result and
 * runs AuthorActivity from it. returns() then hands that activity's finishing result back to the
 * game. So control goes from the game to AuthorActivity, then to whatever AuthorActivity opens,
 * then back to the game. The JSON put in w.answer before pay() decides what AuthorActivity opens,
 * and tearDown clears it after every test.
 */
package com.zalmenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.brinoza.catchfish.Host;
import com.brinoza.catchfish.MainActivity;
import com.quanotor.author.AuthorActivity;
import com.quanotor.author.browser.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import quanotor.w;

@RunWith(RobolectricTestRunner.class)
public class NonStorePayTest {

    /**
     * Order used by every pay() call. The degrade URL checked below shows its fields turned into
     * query parameters, merchant=m1&orderId=o1&sign=s1, with signData sent as sign.
     */
    static final String ORDER = "{\"orderId\":\"o1\",\"merchant\":\"m1\",\"signData\":\"s1\"}";

    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        game = Host.launch();
        // With activity checking on, starting an intent that no installed activity resolves
        // throws. That is why the JD-app path needs installJdApp to register a handler for the
        // scheme first.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void tearDown() {
        // w.answer is static and so outlives a test; clearing it keeps one test's answer from
        // steering AuthorActivity in the next.
        w.answer = null;
    }

    /** Starts JD pay as the game does, and returns the JD SDK's activity, running. */
    private AuthorActivity pay() {
        NonStorePayManager.nonStorePay(game, "JD", ORDER);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("m1", started.intent.getStringExtra("merchant"));
        // setup() takes the activity through create, start, resume and visible, so whatever
        // AuthorActivity does on start-up has happened before it is returned.
        return Robolectric.buildActivity(AuthorActivity.class, started.intent).setup().get();
    }

    /** The JD SDK's activity ends, and its result comes back to the game. */
    private void returns(AuthorActivity author) {
        assertTrue(author.isFinishing());
        // A fresh intent naming the same component is enough, since Robolectric finds the pending
        // request by intent filter equality, which ignores extras such as merchant.
        Intent started = new Intent(game, AuthorActivity.class);
        shadowOf(game).receiveResult(started, shadowOf(author).getResultCode(), shadowOf(author).getResultIntent());
    }

    private static void installJdApp(String packageName, String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        Host.installActivity(packageName, packageName + ".PayActivity", filter);
    }

    @Test
    public void anUnpaidOrderReachesTheGameAsAFailure() {
        returns(pay());
        // This test sets no w.answer, and the finished AuthorActivity's result reaches the game as
        // fail_ followed by w.ERROR_UNPAID.
        assertEquals("BridgeToPlatform.JDPay_Callback: fail_" + w.ERROR_UNPAID, Host.lastUnity());
    }

    @Test
    public void aVerifiedOrderOpensTheJdAppWhoseAnswerReachesTheGame() {
        installJdApp("com.jd.jrapp", "jdmobilejdpay");
        // success with switchApp true makes AuthorActivity open the installed JD app for result,
        // by a jdmobilejdpay URI aimed at that package.
        w.answer = "{\"success\":true,\"resultData\":{\"jumpApp\":\"jdmall\",\"switchApp\":true}}";
        AuthorActivity author = pay();
        ShadowActivity.IntentForResult opened = shadowOf(author).getNextStartedActivityForResult();
        assertEquals("com.jd.jrapp", opened.intent.getPackage());
        assertTrue(opened.intent.getData().toString().startsWith("jdmobilejdpay://jdpay?jumpType=5&jumpUrl=2018&param={"));

        Intent answer = new Intent().putExtra("jdpay_Result", "{\"payStatus\":\"JDP_PAY_SUCCESS\"}");
        // The JD app's answer comes back with result code 1005 and a jdpay_Result JSON; a
        // JDP_PAY_SUCCESS status ends as the plain success callback.
        shadowOf(author).receiveResult(opened.intent, 1005, answer);
        returns(author);
        assertEquals("BridgeToPlatform.JDPay_Callback: success", Host.lastUnity());
    }

    @Test
    public void withoutAJdAppTheWebPageOpensAndAFailedCheckFails() {
        // switchApp false leads to BrowserActivity instead of the JD app, with the degrade page
        // URL built from ORDER in its url extra.
        w.answer = "{\"success\":true,\"resultData\":{\"jumpApp\":\"jdmall\",\"switchApp\":false}}";
        AuthorActivity author = pay();
        Intent page = shadowOf(author).getNextStartedActivityForResult().intent;
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5pay.jd.com/degrade?merchant=m1&orderId=o1&sign=s1", page.getStringExtra("url"));
        // An empty resultData, with no switchApp at all, also falls back to the page.
        w.answer = "{\"success\":true,\"resultData\":{}}";
        page = shadowOf(pay()).getNextStartedActivityForResult().intent;
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());

        // success false ends AuthorActivity at once and passes the errorCode through, giving
        // fail_E9.
        w.answer = "{\"success\":false,\"errorCode\":\"E9\"}";
        returns(pay());
        assertEquals("BridgeToPlatform.JDPay_Callback: fail_E9", Host.lastUnity());
    }

    @Test
    public void paramsChannelsAndJdAnswersMapToTheGamesCallback() {
        // Empty and non-JSON orders both end as fail_params_error, and an unknown channel fails as
        // not supported. The callback name is the channel plus Pay_Callback, so UnionPay gives
        // UnionPayPay_Callback.
        NonStorePayManager.nonStorePay(game, "JD", "");
        NonStorePayManager.nonStorePay(game, "JD", "not json");
        NonStorePayManager.nonStorePay(game, "UnionPay", ORDER);
        String[] results = {"{\"payStatus\":\"JDP_PAY_CANCEL\"}", "{\"payStatus\":\"JDP_PAY_SUCCESS\"}", "not json"};
        for (String result : results) {
            // With result code 1024, JDP_PAY_CANCEL maps to cancel, JDP_PAY_SUCCESS to success and
            // unparseable text to fail_response_error.
            NonStorePayManager.onActivityResult(1, 1024, new Intent().putExtra("jdpay_Result", result));
        }
        // RESULT_OK is not taken as a JD answer. The expected list holds six entries, three from
        // nonStorePay and three from the loop, and none from this call.
        NonStorePayManager.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("jdpay_Result", results[0]));
        assertEquals(java.util.List.of("BridgeToPlatform.JDPay_Callback: fail_params_error",
                "BridgeToPlatform.JDPay_Callback: fail_params_error", "BridgeToPlatform.UnionPayPay_Callback: fail_not_support",
                "BridgeToPlatform.JDPay_Callback: cancel", "BridgeToPlatform.JDPay_Callback: success",
                "BridgeToPlatform.JDPay_Callback: fail_response_error"), Host.unity());
    }
}
