/*
 * Turns an incoming VIEW intent into a DLIntent holding the URI's host, path, raw query and
 * decoded query parameters, and keeps the most recent one in a static field. parseIntent writes
 * that field, getLastDlIntent reads it and clearLastDlIntent resets it, so a deep link can be
 * picked up later by other code.
 */
package com.zalmenix.sdk;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IntentParser {

    private static final String TAG = "YKSS-IntentParser";

    /**
     * Shared across all callers; only a VIEW intent overwrites it, so a null intent or another
     * action leaves the previous value in place.
     */
    private static DLIntent dlIntent;

    /**
     * 解析Intent
     */
    public static DLIntent parseIntent(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return null;
        }
        Uri data = intent.getData();
        // A VIEW intent without a URI clears the stored value to null.
        dlIntent = data != null ? new DLIntent(data) : null;
        Log.d(TAG, "#parseIntent " + dlIntent );
        return dlIntent;
    }

    /**
     * 获取最后一个DLIntent
     */
    public static DLIntent getLastDlIntent() {
        return dlIntent;
    }

    /**
     * 清除DLIntent
     */
    public static void clearLastDlIntent() {
        dlIntent = null;
    }

    public static class DLIntent {
        private final String host;
        private final String path;
        private final String lastPathSegment;
        private final String params;
        private final Map<String, String> paramsMap;

        public DLIntent(Uri data) {
            host = data.getHost();
            path = data.getPath();
            lastPathSegment = data.getLastPathSegment();
            params = data.getQuery();
            paramsMap = new HashMap<>();
            // An empty or absent query leaves paramsMap empty rather than null.
            if(TextUtils.isEmpty(params)) return;
            try {
                // The raw query is split and each part decoded after, so an encoded '&' or '='
                // stays in its value.
                String[] tmp = data.getEncodedQuery().split("&");
                for(String str : tmp) {
                    if(TextUtils.isEmpty(str)) continue;
                    String[] singleItem = str.split("=");
                    // Pairs that don't split into exactly two parts are dropped. "flag" gives 1
                    // part, "k=" gives 1 because split drops trailing empty strings, and "a=b=c"
                    // gives 3. A repeated key keeps its last value.
                    if(singleItem.length != 2) continue;
                    paramsMap.put(Uri.decode(singleItem[0]), Uri.decode(singleItem[1]));
                }
            }catch (Exception ignored) {}
        }

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }

        public String getParams() {
            return params;
        }

        public Map<String, String> getParamsMap() {
            return paramsMap;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("host = ").append(host);
            sb.append(", path = ").append(path);
            sb.append(", lastPathSegment = ").append(lastPathSegment);
            sb.append(", query = ").append(params);
            return sb.toString();
        }
    }
}
