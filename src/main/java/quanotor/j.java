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
    // order id
    private final String e;
    // merchant number
    private final String f;
    // app key
    private final String g;
    // sign data
    private final String h;
    // extra info
    private final String i_2;
    // business type
    private final String j_2;
    // business parameter
    private final String k;
    // web page opened when no host app can be started
    private String d;

    // set once a host app has been started
    private boolean l = false;
    // set when the state was restored from a saved bundle
    private boolean m = false;

    // reports a cancel when no result came back from the host app
    private final Handler c = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                j.this.a("{\"payStatus\":\"JDP_PAY_CANCEL\"}");
            }
        }
    };

    public j(Activity activity, Intent payData) {
        super(activity);
        b((String)null);
        this.e = payData.getStringExtra("orderId");
        this.f = payData.getStringExtra("merchant");
        this.g = payData.getStringExtra("appkey");
        this.h = payData.getStringExtra("signData");
        this.i_2 = payData.getStringExtra("extraInfo");
        this.j_2 = payData.getStringExtra("biztype");
        this.k = payData.getStringExtra("bizParam");
        this.d = "https://h5pay.jd.com/degrade?merchant=" + this.f + "&orderId=" + this.e + "&sign=" + this.h;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        if (1005 == resultCode) {
            this.a(data.getStringExtra("jdpay_Result"));
        }

    }

    @Override
    public void a(Bundle savedInstance) {
        super.a(savedInstance);
        if (savedInstance != null) {
            this.m = true;
            this.l = savedInstance.getBoolean("GOTO_PAY");
        } else {
            this.m = false;
        }

    }

    @Override
    protected void a(String result) {
        super.a(result);
        b((String)null);
    }

    @Override
    public void b() {
        this.e();
    }

    @Override
    public void b(Bundle outState) {
        super.b(outState);
        outState.putBoolean("GOTO_PAY", this.l);
    }

    @Override
    public void c() {
        if (this.m) {
            this.m = false;
        } else if (i.a() != null) {
            this.a(i.a());
        } else if (this.l) {
            this.f();
        } else {
            this.g();
        }

    }

    public void d() {
        w s = new w();
        f0 reqModel = new f0();
        reqModel.setAppKey(this.g);
        reqModel.setMerchantNo(this.f);
        reqModel.setBizType(this.j_2);
        reqModel.setBizParam(this.k);
        reqModel.setOrderId(this.e);
        reqModel.setSign(this.h);
        reqModel.setExtraInfo(this.i_2);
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
                    g0 cardBeanResult = g.fromJson(data, g0.class);
                    if (cardBeanResult == null) {
                        i0.a().a("JDPAYAUTH_VERIFY_FAIL", "AuthorActivity check onSuccess 315 data=" + data + " ");
                        j.this.c("");
                    } else if (!cardBeanResult.isSuccessful()) {
                        i0.a().a("JDPAYAUTH_VERIFY_FAIL", "AuthorActivity check onSuccess 323 data=" + data + " ");
                        j.this.c(cardBeanResult.getErrorCode());
                    } else {
                        if (JDPayAuthor.mBusiness.equals("openAccount")) {
                            if (cardBeanResult.getResultData() != null && !TextUtils.isEmpty(cardBeanResult.getResultData().getJumpUrl())) {
                                j.this.d = cardBeanResult.getResultData().getJumpUrl();
                            }
                        } else if (JDPayAuthor.mBusiness.equals("author") && cardBeanResult.getResultData() != null && !TextUtils.isEmpty(cardBeanResult.getResultData().getDownGradUrl())) {
                            j.this.d = cardBeanResult.getResultData().getDownGradUrl();
                        }

                        if (cardBeanResult.getResultData() != null && !TextUtils.isEmpty(cardBeanResult.getResultData().getJumpApp())) {
                            String jumpApp = cardBeanResult.getResultData().getJumpApp();
                            boolean switchAPP = cardBeanResult.getResultData().isSwitchApp();
                            i0.a().b("JDPAYAUTH_VERIFY_SUCCESS", "AuthorActivity check onSuccess 348 data:" + data);
                            j.this.a(jumpApp, switchAPP);
                        } else {
                            i0.a().a("JDPAYAUTH_VERIFY_FAIL", "AuthorActivity check onSuccess 353 data=" + data + " ");
                            j.this.h();
                        }
                    }
                } catch (Exception e) {
                    i0.a().a("JDPAYAUTH_VERIFY_FAIL", "AuthorActivity check onSuccess 358 data=" + data + " ", e);
                    j.this.c("");
                }

            }

            @Override
            public void a(String errorcode, String errormessage) {
                i0.a().a("JDPAYAUTH_VERIFY_FAIL", "AuthorActivity check onFail 367 errorCode=" + errorcode + " message=" + errormessage + " ");
                j.this.c(errorcode);
            }
        });
    }

    // tries the preferred host app, then the other one if allowed, else falls back to the web page
    private void a(String jumpKey, boolean switchApp) {
        i0.a().b("JDPAYAUTH_OPEN_HOST_APP", "AuthorActivity controlStartApp 406 jumpKey:" + jumpKey + " switchApp:" + switchApp + " ");
        if ("jdmall".equals(jumpKey)) {
            if (this.d("com.jingdong.app.mall")) {
                return;
            }

            if (switchApp && this.d("com.jd.jrapp")) {
                return;
            }
        } else {
            if (this.d("com.jd.jrapp")) {
                return;
            }

            if (switchApp && this.d("com.jingdong.app.mall")) {
                return;
            }
        }

        i0.a().a("JDPAYAUTH_OPEN_HOST_FAIL", "jumpKey:" + jumpKey + " switchApp:" + switchApp);
        if ("openAccount".equals(JDPayAuthor.mBusiness)) {
            this.d = this.d + "&source=1";
        }

        this.h();
    }

    private void c(String errCode) {
        m rp = new m();
        rp.errorCode = errCode;
        rp.payStatus = "JDP_PAY_FAIL";
        this.a((new Gson()).toJson(rp));
    }

    private boolean d(String appName) {
        this.l = true;
        if ("com.jingdong.app.mall".equals(appName)) {
            i0.a().a("JDPAYAUTH_OPEN_JD_APP");
        } else {
            i0.a().a("JDPAYAUTH_OPEN_JR_APP");
        }

        try {
            l rb = new l();
            String intentParams = "";
            String url;
            if ("openAccount".equals(JDPayAuthor.mBusiness)) {
                rb.b(this.g);
                rb.c(this.f);
                rb.f(this.h);
                rb.d("web");
                rb.g(this.d);
            }

            if ("author".equals(JDPayAuthor.mBusiness)) {
                rb.b(this.g);
                rb.c(this.f);
                rb.f(this.h);
                rb.e(this.e);
                rb.a(this.k);
                rb.a(true);
            }

            GsonBuilder builder = new GsonBuilder();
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

            Uri mUri = Uri.parse(intentParams + url);
            l0.a("url", intentParams + url);
            intent.setData(mUri);
            intent.setPackage(appName);
            this.a.startActivityForResult(intent, 101);
            i0.a().a("JDPAYAUTH_OPEN_HOST_SUCCESS");
            return true;
        } catch (Throwable t) {
            i0.a().a("JDPAYAUTH_OPEN_HOST_FAIL", "AuthorActivity startApp 512 appName=" + appName + " ", t);
            return false;
        }
    }

    private void e() {
        this.c.removeMessages(1);
    }

    private void f() {
        this.c.sendMessageDelayed(this.c.obtainMessage(1), 1000L);
    }

    private void g() {
        this.d();
    }

    private void h() {
        i0.a().b("JDPAYAUTH_OPEN_WEBVIEW", "AuthorActivity startUrl 454 h5:" + this.d);
        Intent payIntent = new Intent();
        payIntent.putExtra("url", this.d);
        payIntent.putExtra("title", "京东支付");
        payIntent.setClass(this.a, BrowserActivity.class);
        this.a.startActivityForResult(payIntent, 100);
    }
}
