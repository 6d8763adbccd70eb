/*
 * Lists the share error codes, each with a user-facing message and a log detail, and builds the
 * JSON answer sent to the game. The answer uses the keys errorCode, errorMessage, debugMessage
 * and, in the sdkData variants, sdkData. The codes run without gaps from 10500000 to 10500018.
 */
package com.zalmenix.sdk.error;

import android.text.TextUtils;

import org.json.JSONObject;

public enum YKError {

    //通用错误码
    ERROR_SHARE_API_FAILED(10500000, "分享功能暂不可用", "SDK初始化失败"),
    ERROR_SHARE_IMAGE_DATA_FAILED(10500001, "分享内容加载失败，请返回重试。", "游戏传给sdk的图片数据异常"),
    ERROR_SHARE_IMAGE_SAVE_FAILED(10500002, "分享内容加载失败，请返回重试。", "游戏传给sdk的图片，sdk进行本地保存时，保存失败"),
    ERROR_SHARE_FAILED(10500003, "分享失败", "返回失败错误码"),
    ERROR_SHARE_CANCEL(10500004, "已取消", "取消分享"),
    ERROR_SHARE_PLATFORM_NOT_INSTALL(10500005, "未安装客户端", "没有安装客户端"),
    ERROR_SHARE_NO_NET(10500006, "网络连接异常，请检查网络。", "没有网络"),
    ERROR_SHARE_PANEL_FAILED(10500007, "分享功能暂不可用", "面板参数配置错误"),
    ERROR_SHARE_PLATFORM_NOT_SUPPORT(10500008, "分享功能暂不可用", "不支持的分享平台"),
    ERROR_SHARE_VERSION_NOT_SUPPORT(10500009, "分享功能暂不可用", "系统不支持FileProvider"),
    ERROR_SHARE_UNKNOWN(10500010, "分享功能暂不可用", "未知分享错误"),

    ERROR_SHARE_MESSAGE_IS_NULL(10500011,"分享失败","分享内容不能为空"),
    ERROR_SHARE_MESSAGE_CHANNEL_INVALID(10500012,"分享失败","不支持的分享渠道"),
    ERROR_SHARE_MESSAGE_TYPE_INVALID(10500013,"分享失败","不支持的分享类型"),
    ERROR_SHARE_MESSAGE_TEXT_INVALID(10500014,"分享失败","分享的文本无效"),
    ERROR_SHARE_MESSAGE_IMAGE_INVALID(10500015,"分享失败","分享的图片无效"),
    ERROR_SHARE_MESSAGE_URL_INVALID(10500016,"分享失败","分享的URL无效"),

    ERROR_SHARE_PERMISSION_GRANT(10500017,"保存图片失败","权限申请失败"),
    ERROR_SHARE_SAVE_IMAGE(10500018,"保存图片失败","保存图片失败")

    ;


    private int code;
    private String msg;
    private String logMsg;

    /**
     * With no log detail given, logMsg is empty, so getLogMsg falls back to msg. No constant above
     * uses this constructor.
     */
    YKError(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.logMsg = "";
    }

    YKError(int code, String msg, String logMsg) {
        this.code = code;
        this.msg = msg;
        this.logMsg = logMsg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getLogMsg(){
        // An empty or null logMsg returns the user message instead. For example, a constant built
        // with the two-argument constructor returns its msg here.
        if (TextUtils.isEmpty(logMsg)) return msg;
        else return logMsg;
    }

    /**
     * Each constant is a single shared object, so the new detail is seen by every later user of
     * that constant, including getJson.
     */
    public void setLogMsg(String logMsg) {
        this.logMsg = logMsg;
    }

    /**
     * debugMessage takes the raw logMsg, not getLogMsg, so an empty detail appears as "" rather
     * than falling back to msg. If put fails, the keys added so far are still serialised.
     */
    public String getJson(){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("errorCode", code);
            jsonObject.put("errorMessage", msg);
            jsonObject.put("debugMessage", logMsg);

        }catch (Exception e){
        }
        return jsonObject.toString();
    }

    public String getJson(String sdkDataStr){
        // Uses this constant's code, message and raw log detail.
        return getJson(code, msg, logMsg, sdkDataStr);
    }

    /**
     * The answer to the game for any result, with the keys of this error's answer.
     */
    public static String getJson(int code, String msg, String logMsg, String sdkDataStr){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("errorCode", code);
            jsonObject.put("errorMessage", msg);
            jsonObject.put("debugMessage", logMsg);
            // sdkData is stored as a string, so it is escaped inside the answer rather than nested
            // as an object. A null sdkDataStr removes the key, so sdkData is absent.
            jsonObject.put("sdkData", sdkDataStr);
        }catch (Exception e){
        }
        return jsonObject.toString();
    }

}
