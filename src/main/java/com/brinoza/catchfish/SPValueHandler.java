/*
 * Stores and reads game strings in one fixed private preferences file. Writes go through
 * ParamsPutter, and reads return the literal "nil" for a key never written.
 */
package com.brinoza.catchfish;

import android.content.Context;

public class SPValueHandler {
    private static final String SP_FILE_NAME = "com.android.ykss.yldr";

    // 设置游戏数据
    public static void setGameData(Context activity, String key, String value) {
        ParamsPutter.putStringParam(activity, SP_FILE_NAME, key, value);
    }

    // 获取游戏数据
    public static String getGameData(Context activity, String key) {
        return ParamsGetter.getStringParam(activity, SP_FILE_NAME, key, "nil");
    }
}
