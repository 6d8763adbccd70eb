/*
 * Turns the sub-error codes from a Douyin share response into readable Chinese text for failure
 * logs. A static block fills the table once, when the class loads, and after that the table is
 * only read. DouYinShare looks up a sub-code here and appends the text after the number.
 */
package com.zalmenix.sdk.share;

import java.util.HashMap;
import java.util.Map;

public class DouYinErrorCodeUtil {

    /**
     * Maps each sub-code to its message. It is written only in the static block, so any later
     * lookup sees a fixed table.
     */
    private static final Map<Integer, String> ERROR_CODE_MAP = new HashMap<>();

    static {
        // 错误码到错误信息的映射
        ERROR_CODE_MAP.put(20002, "无效请求参数");
        ERROR_CODE_MAP.put(20003, "应用包名与官网填写不对应或者无 aweme.share 权限。请检查应用是否正常或者包名是否匹配。");
        ERROR_CODE_MAP.put(20004, "用户手动取消登录");
        ERROR_CODE_MAP.put(20005, "用户未授权使用相册");
        ERROR_CODE_MAP.put(20006, "网络出错");
        ERROR_CODE_MAP.put(20007, "视频格式或长度不支持");
        ERROR_CODE_MAP.put(20008, "图文格式不支持");
        ERROR_CODE_MAP.put(20010, "解析媒体资源失败");
        ERROR_CODE_MAP.put(20011, "视频尺寸或比例不支持");
        ERROR_CODE_MAP.put(20012, "视频格式不支持（要求 mp4）");
        ERROR_CODE_MAP.put(20013, "用户手动取消发布");
        ERROR_CODE_MAP.put(20014, "有正在上传的作品，需要发布完成后才能下一次发布");
        ERROR_CODE_MAP.put(20015, "用户存为草稿");
        ERROR_CODE_MAP.put(20017, "无效的链接");
        ERROR_CODE_MAP.put(20018, "无效的用户");
        ERROR_CODE_MAP.put(20029, "当前为基本模式");
        ERROR_CODE_MAP.put(20030, "当前处于防沉迷时间锁阻断状态");
        ERROR_CODE_MAP.put(20031, "当前处于防沉迷蒙层展示状态");
        ERROR_CODE_MAP.put(20035, "视频状态非公开");
        ERROR_CODE_MAP.put(20036, "当前抖音版本不支持，请升级到最新抖音版本");
        ERROR_CODE_MAP.put(20037, "内部异常");
        ERROR_CODE_MAP.put(20041, "请检查应用包名是否匹配");
        ERROR_CODE_MAP.put(22001, "不支持的分辨率（android 独有）");
    }

    /**
     * Returns null for any code that is not in the table, for example 20001 or 20009.
     */
    public static String getErrorMessage(int errorCode) {
        return ERROR_CODE_MAP.get(errorCode);
    }

}
