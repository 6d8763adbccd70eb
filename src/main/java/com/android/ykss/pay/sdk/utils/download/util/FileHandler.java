/*
 * Derives a filename's extension and chooses a directory path for downloads. The path prefers the
 * app's external cache, then the app's internal cache plus "/Download", then the shared external
 * storage "/Download" folder.
 */
package com.android.ykss.pay.sdk.utils.download.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.android.ykss.pay.sdk.utils.LogDebug;

public class FileHandler {

    private static final String TAG = "FileHandler";
    /**
     * 获取文件扩展名
     */
    public static String getFileExtensionName(String filename) {
        // No dot, a dot at index 0, or a trailing dot each yield a single space. Example: "a.apk"
        // has its dot at 1, pre-incremented to 2 with length 5, so "apk" is returned; ".apk" and
        // "a." both give " ". A null filename throws here.
        int dotindex = filename.lastIndexOf('.');
        int length = filename.length();
        if ((dotindex > 0) && ((++dotindex) != length)) {
            return filename.substring(dotindex);
        } else {
            return " ";
        }
    }

    /**
     * 获取SD卡根目录
     */
    public static final String getSDRootDIR(Context context) {
        // A null context, or any exception, returns an empty path; with no external cache dir the
        // shared download folder is used when external storage is mounted.
        String dirPath = "";

        try {
            if (context != null) {
                // Mounted or non-removable external storage picks the external cache. That cache
                // can still be null, which leaves the path empty for the fallback below.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        || !Environment.isExternalStorageRemovable()) {
                    if (context.getExternalCacheDir() != null) {
                        dirPath = context.getExternalCacheDir().getPath();
                    }
                } else {
                    dirPath = context.getCacheDir().getPath() + "/Download";
                }
                //取不到APP外部存储  改为SD卡目录
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && TextUtils.isEmpty(dirPath)) {
                    Log.d(TAG, "getSDRootDIR: 外部SD卡存在");
                    dirPath = Environment.getExternalStorageDirectory().getPath() + "/Download";
                    Log.d(TAG, "getSDRootDIR: " + dirPath);
                }
            }
        } catch (Exception e) {
            LogDebug.d(TAG, "getSDRootDIR error" + e.getMessage());
        }
        return dirPath;
    }
}
