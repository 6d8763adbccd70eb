/*
 * Drives an authorization or account-opening payment flow on top of i. It reads order parameters
 * from an intent, sends them for verification, then launches a host app by URI or falls back to an
 * in-app browser page, and reports results as JSON strings through a(String). Each call to c()
 * picks the next step: whether state was restored, whether i.a() returns non-null, and whether a
 * host app was started. In that last case a one-second timer reports a cancel unless b() removes
 * it first. hostAppStarted is saved under GOTO_PAY so this choice survives recreation, and
 * JDPayAuthor.mBusiness selects the "author" or "openAccount" variant throughout.
 */
package quanotor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quanotor.author.JDPayAuthor;
import com.quanotor.author.browser.BrowserActivity;

public class j extends i {
    /**
     * Copied from intent extras; a missing extra stays null and is carried as null into the
     * request and the default page URL.
     */
    private final String orderId;
    private final String merchant;
    private final String appKey;
    private final String signData;
    private final String extraInfo;
    private final String bizType;
    private final String bizParam;
    // web page opened when no host app can be started
    private String webPageUrl;

    /**
     * Set at the start of startApp, before the launch is tried, so it stays true even when every
     * launch throws.
     */
    private boolean hostAppStarted = false;
    // set when the state was restored from a saved bundle
    private boolean restored = false;

    // reports a cancel when no result came back from the host app
    private final Handler cancelHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 is ever posted, by startCancelTimer, and only stopCancelTimer removes
            // it.
            if (msg.what == 1) {
                j.this.a("{\"payStatus\":\"JDP_PAY_CANCEL\"}");
            }
        }
    };

    public j(Activity activity, Intent payData) {
        super(activity);
        b((String)null);
        this.orderId = payData.getStringExtra("orderId");
        this.merchant = payData.getStringExtra("merchant");
        this.appKey = payData.getStringExtra("appkey");
        this.signData = payData.getStringExtra("signData");
        this.extraInfo = payData.getStringExtra("extraInfo");
        this.bizType = payData.getStringExtra("biztype");
        this.bizParam = payData.getStringExtra("bizParam");
        // The default page is built by plain concatenation, so a null merchant, order id or sign
        // appears as the text "null". The verification reply in d() may replace the whole URL.
        this.webPageUrl = "https://h5pay.jd.com/degrade?merchant=" + this.merchant + "&orderId=" + this.orderId + "&sign=" + this.signData;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1005 is read, and its jdpay_Result extra is forwarded unchanged.
        // requestCode is not checked, so results from the host app (101) and the page (100) are
        // treated alike.
        if (1005 == resultCode) {
            this.a(data.getStringExtra("jdpay_Result"));
        }

    }

    @Override
    public void a(Bundle savedInstance) {
        super.a(savedInstance);
        // A saved bundle marks a restore, so the next c() call does nothing. GOTO_PAY reads as
        // false when the key is absent.
        if (savedInstance != null) {
            this.restored = true;
            this.hostAppStarted = savedInstance.getBoolean("GOTO_PAY");
        } else {
            this.restored = false;
        }

    }

    @Override
    protected void a(String result) {
        super.a(result);
        b((String)null);
    }

    @Override
    public void b() {
        // Removing message 1 keeps the delayed cancel from reaching a(String).
        this.stopCancelTimer();
    }

    @Override
    public void b(Bundle outState) {
        super.b(outState);
        outState.putBoolean("GOTO_PAY", this.hostAppStarted);
    }

    @Override
    public void c() {
        // The order of checks matters. A restored instance uses up one call without acting, and a
        // value from i.a() is reported before anything else. After a host app was started, the
        // missing result starts the cancel timer instead of verifying again, so only a fresh
        // instance verifies.
        if (this.restored) {
            this.restored = false;
        } else if (i.a() != null) {
            this.a(i.a());
        } else if (this.hostAppStarted) {
            this.startCancelTimer();
        } else {
            this.startVerify();
        }

    }

    /**
     * Builds the request from the order fields, serializes it with Gson and passes it to s.a with
     * a callback. The callback's empty-argument methods do nothing, so only the success and
     * failure overloads move the flow on.
     */
    public void d() {
        w s = new w();
        f0 reqModel = new f0();
        reqModel.setAppKey(this.appKey);
        reqModel.setMerchantNo(this.merchant);
        reqModel.setBizType(this.bizType);
        reqModel.setBizParam(this.bizParam);
        reqModel.setOrderId(this.orderId);
        reqModel.setSign(this.signData);
        reqModel.setExtraInfo(this.extraInfo);
        String jsonParams = (new Gson()).toJson(reqModel);
        i0.a().b("JDPAYAUTH_VERIFY", "AuthorActivity check 297 param:" + jsonParams);
        s.a(this.a, "", jsonParams, new x() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            @Override
            public void a(String data) {
                try {
                    Gson g = new Gson();
                    // A null parse, an unsuccessful reply, a failure callback or any exception in
                    // this block all end in fail(), with an empty code when the reply offers none.
                    g0 cardBeanResult = g.fromJson(data, g0.class);
                    if (cardBeanResult == null) {
                        i0.a().a("JDPAYAUTH_VERIFY_FAIL", "AuthorActivity check onSuccess 315 data=" + data + " ");
                        j.this.fail("");
                    } else if (!cardBeanResult.isSuccessful()) {
                        i0.a().a("JDPAYAUTH_VERIFY_FAIL", "AuthorActivity check onSuccess 323 data=" + data + " ");
                        j.this.fail(cardBeanResult.getErrorCode());
                    } else {
                        // The reply may replace the default page: jumpUrl for openAccount and
                        // downGradUrl for author. An empty or missing value keeps the URL built in
                        // the constructor.
                        if (JDPayAuthor.mBusiness.equals("openAccount")) {
                            if (cardBeanResult.getResultData() != null && !TextUtils.isEmpty(cardBeanResult.getResultData().getJumpUrl())) {
                                j.this.webPageUrl = cardBeanResult.getResultData().getJumpUrl();
                            }
                        } else if (JDPayAuthor.mBusiness.equals("author") && cardBeanResult.getResultData() != null && !TextUtils.isEmpty(cardBeanResult.getResultData().getDownGradUrl())) {
                            j.this.webPageUrl = cardBeanResult.getResultData().getDownGradUrl();
                        }

                        // A non-empty jumpApp leads to a host app launch; without it the page
                        // opens directly.
                        if (cardBeanResult.getResultData() != null && !TextUtils.isEmpty(cardBeanResult.getResultData().getJumpApp())) {
                            String jumpApp = cardBeanResult.getResultData().getJumpApp();
                            boolean switchAPP = cardBeanResult.getResultData().isSwitchApp();
                            i0.a().b("JDPAYAUTH_VERIFY_SUCCESS", "AuthorActivity check onSuccess 348 data:" + data);
                            j.this.startHostApp(jumpApp, switchAPP);
                        } else {
                            i0.a().a("JDPAYAUTH_VERIFY_FAIL", "AuthorActivity check onSuccess 353 data=" + data + " ");
                            j.this.openWebPage();
                        }
                    }
                } catch (Exception e) {
                    i0.a().a("JDPAYAUTH_VERIFY_FAIL", "AuthorActivity check onSuccess 358 data=" + data + " ", e);
                    j.this.fail("");
                }

            }

            @Override
            public void a(String errorcode, String errormessage) {
                i0.a().a("JDPAYAUTH_VERIFY_FAIL", "AuthorActivity check onFail 367 errorCode=" + errorcode + " message=" + errormessage + " ");
                j.this.fail(errorcode);
            }
        });
    }

    // tries the preferred host app, then the other one if allowed, else falls back to the web page
    private void startHostApp(String jumpKey, boolean switchApp) {
        i0.a().b("JDPAYAUTH_OPEN_HOST_APP", "AuthorActivity controlStartApp 406 jumpKey:" + jumpKey + " switchApp:" + switchApp + " ");
        // jumpKey "jdmall" tries the first package first, and any other key tries the second
        // package first. The other package is tried only when switchApp is true; for example, any
        // other key with switchApp false tries only the second package.
        if ("jdmall".equals(jumpKey)) {
            if (this.startApp("com.jingdong.app.mall")) {
                return;
            }

            if (switchApp && this.startApp("com.jd.jrapp")) {
                return;
            }
        } else {
            if (this.startApp("com.jd.jrapp")) {
                return;
            }

            if (switchApp && this.startApp("com.jingdong.app.mall")) {
                return;
            }
        }

        i0.a().a("JDPAYAUTH_OPEN_HOST_FAIL", "jumpKey:" + jumpKey + " switchApp:" + switchApp);
        // Reached only when every launch failed. openAccount appends &source=1 to the page URL,
        // while author opens it unchanged.
        if ("openAccount".equals(JDPayAuthor.mBusiness)) {
            this.webPageUrl = this.webPageUrl + "&source=1";
        }

        this.openWebPage();
    }

    private void fail(String errCode) {
        // The failure JSON carries payStatus JDP_PAY_FAIL and the given code, in the same
        // payStatus field the cancel timer sets to JDP_PAY_CANCEL.
        m rp = new m();
        rp.errorCode = errCode;
        rp.payStatus = "JDP_PAY_FAIL";
        this.a((new Gson()).toJson(rp));
    }

    private boolean startApp(String appName) {
        this.hostAppStarted = true;
        if ("com.jingdong.app.mall".equals(appName)) {
            i0.a().a("JDPAYAUTH_OPEN_JD_APP");
        } else {
            i0.a().a("JDPAYAUTH_OPEN_JR_APP");
        }

        try {
            // Fields are filled according to mBusiness. If it is neither value, rb stays unfilled
            // and intentParams stays empty, so the URI is only the serialized JSON.
            l rb = new l();
            String intentParams = "";
            String url;
            if ("openAccount".equals(JDPayAuthor.mBusiness)) {
                rb.b(this.appKey);
                rb.c(this.merchant);
                rb.f(this.signData);
                rb.d("web");
                rb.g(this.webPageUrl);
            }

            if ("author".equals(JDPayAuthor.mBusiness)) {
                rb.b(this.appKey);
                rb.c(this.merchant);
                rb.f(this.signData);
                rb.e(this.orderId);
                rb.a(this.bizParam);
                rb.a(true);
            }

            GsonBuilder builder = new GsonBuilder();
            // Gson escapes characters such as = and & by default. Turning this off keeps the page
            // URL inside the JSON literal when it is placed into the URI.
            builder.disableHtmlEscaping();
            Gson gson = builder.create();
            url = gson.toJson(rb);
            Intent intent = new Intent();
            if ("author".equals(JDPayAuthor.mBusiness)) {
                if ("com.jingdong.app.mall".equals(appName)) {
                    intentParams = "jdpay://?params=";
                } else {
                    intentParams = "jdmobilejdpay://jdpay?jumpType=5&jumpUrl=2018&param=";
                }
            } else if ("openAccount".equals(JDPayAuthor.mBusiness)) {
                intentParams = "jdpayopen://?params=";
            }

            // The JSON is appended to the scheme prefix as it is. For author the prefix depends on
            // which package is the target.
            Uri mUri = Uri.parse(intentParams + url);
            l0.a("url", intentParams + url);
            intent.setData(mUri);
            // setPackage limits the intent to the chosen package. If no activity there matches,
            // startActivityForResult throws ActivityNotFoundException, and the catch turns that
            // into false so the caller can try the next package.
            intent.setPackage(appName);
            this.a.startActivityForResult(intent, 101);
            i0.a().a("JDPAYAUTH_OPEN_HOST_SUCCESS");
            return true;
        } catch (Throwable t) {
            i0.a().a("JDPAYAUTH_OPEN_HOST_FAIL", "AuthorActivity startApp 512 appName=" + appName + " ", t);
            return false;
        }
    }

    private void stopCancelTimer() {
        this.cancelHandler.removeMessages(1);
    }

    private void startCancelTimer() {
        // Posts message 1 after 1000 ms. Unless stopCancelTimer removes it first, handleMessage
        // then reports JDP_PAY_CANCEL.
        this.cancelHandler.sendMessageDelayed(this.cancelHandler.obtainMessage(1), 1000L);
    }

    private void startVerify() {
        this.d();
    }

    private void openWebPage() {
        i0.a().b("JDPAYAUTH_OPEN_WEBVIEW", "AuthorActivity startUrl 454 h5:" + this.webPageUrl);
        Intent payIntent = new Intent();
        payIntent.putExtra("url", this.webPageUrl);
        payIntent.putExtra("title", "京东支付");
        // Opens BrowserActivity with request code 100. Its result comes back through a(int, int,
        // Intent), where only resultCode 1005 counts, as for the host app.
        payIntent.setClass(this.a, BrowserActivity.class);
        this.a.startActivityForResult(payIntent, 100);
    }
}
