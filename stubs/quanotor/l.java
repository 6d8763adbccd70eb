// Stand-in for the JD pay SDK's parameters handed to the JD app in its link, sent as JSON.
package quanotor;

public class l {
    private String appKey;
    private String merchant;
    private String source;
    private String orderId;
    private String signData;
    private String url;
    private String bizParam;
    private boolean fromSdk;

    public void a(String bizParam) {
        this.bizParam = bizParam;
    }

    public void a(boolean fromSdk) {
        this.fromSdk = fromSdk;
    }

    public void b(String appKey) {
        this.appKey = appKey;
    }

    public void c(String merchant) {
        this.merchant = merchant;
    }

    public void d(String source) {
        this.source = source;
    }

    public void e(String orderId) {
        this.orderId = orderId;
    }

    public void f(String signData) {
        this.signData = signData;
    }

    public void g(String url) {
        this.url = url;
    }
}
