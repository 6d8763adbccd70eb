// Stand-in for the Douyin open SDK's registry entry: one Douyin app and the open APIs it serves.
package com.bytedance.sdk.open.tt;

import java.util.HashMap;
import java.util.Map;

public class e {

    // 1 when the app may be used
    public int a = 1;
    // registry name, such as "douyinLite"
    public String c;
    // place in the AUTO order, lowest first
    public int d;
    // package name
    public String e;
    private final Map<Integer, a> apis = new HashMap<>();

    e(String name, String packageName, int order) {
        c = name;
        e = packageName;
        d = order;
    }

    // the app serves apiType from app API version minVersion, through the default activity
    e api(int apiType, int minVersion) {
        a entry = new a();
        entry.a = 1;
        entry.e = "";
        entry.f = minVersion;
        apis.put(apiType, entry);
        return this;
    }

    public a a(int apiType) {
        return apis.get(apiType);
    }

    public static class a {
        // 1 when the API may be used
        public int a;
        // activity serving the API; empty for the default one
        public String e;
        // lowest app API version that serves it
        public int f;
    }
}
