package com.android.ykss.pay.sdk.utils.enmu;

/**
 * Pay types; getValue is what the plugin receives as "paytype".
 */
public enum PayType {
    QMFWXMINI(1),//第三方服务小程序支付
    WXH5(2),//服务号H5支付
    WX(3),//微信APP支付
    WXMINI(4);//微信小程序支付

    private final int value;

    PayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
