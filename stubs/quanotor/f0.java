// Stand-in for the JD pay SDK's verify request body, sent as JSON.
package quanotor;

public class f0 {
    private String appKey;
    private String merchantNo;
    private String bizType;
    private String bizParam;
    private String orderId;
    private String sign;
    private String extraInfo;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setBizParam(String bizParam) {
        this.bizParam = bizParam;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
