/*
 * Integer result codes: 0 means payment success, and negative values cover cancel, failure, and
 * plugin install or update states.
 */
package com.android.ykss.pay.sdk.utils.constants;

public class ConstantsHolder {

    public static final int HAS_INSTALL_NEW_PLUGIN = -6; //已安装新版插件
    public static final int UPDATE_PLUGIN = -3;
    public static final int HAS_INSTALL_OLD_PLUGIN = -4; //已安装旧版插件
    public static final int PAY_SUCCESS = 0; //支付成功
    public static final int PAY_CANCEL = -1; //支付取消
    public static final int PAY_FAILED = -2; //支付失败

}
