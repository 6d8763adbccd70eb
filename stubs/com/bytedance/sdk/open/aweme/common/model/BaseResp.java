// Stand-in for the Douyin open SDK's answer base type. The Douyin app's answer intent carries its
// type and codes in the extras named here.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {

    public static final String KEY_TYPE = "_douyin_open_type";
    public static final String KEY_ERROR_CODE = "_douyin_open_error_code";
    public static final String KEY_ERROR_MSG = "_douyin_open_error_msg";

    public int errorCode;
    public String errorMsg;

    public abstract int getType();
}
