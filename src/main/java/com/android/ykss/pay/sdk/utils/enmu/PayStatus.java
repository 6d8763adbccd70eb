package com.android.ykss.pay.sdk.utils.enmu;

/**
 * States of one payment, including plugin download and update outcomes.
 */
public enum PayStatus {
    NOT_START,//未开始
    PAYING,//支付中
    SUCCESS,//支付成功
    CANCEL,//取消支付
    FAILED,//支付失败
    PLUGIN_DOWNLOAD_SUCCESS_WAITING_TO_PAY,//支付插件安装完成,等待支付
    UPDATE_PLUGIN,//更新插件
    UPDATE_PLUGIN_FAILED;//更新插件 失败

}
