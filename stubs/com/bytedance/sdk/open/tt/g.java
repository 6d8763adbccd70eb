// Stand-in for the Douyin open SDK's registry of Douyin apps: Douyin, Douyin Lite and Douyin
// Hotsoon, each serving authorization (API type 1) and sharing (API type 2).
package com.bytedance.sdk.open.tt;

import java.util.ArrayList;
import java.util.List;

public class g {

    private static final g INSTANCE = new g();

    public final List<e> a = new ArrayList<>();

    private g() {
        a.add(new e("douyin", "com.ss.android.ugc.aweme", 1).api(1, 1).api(2, 1));
        a.add(new e("dyhts", "com.ss.android.ugc.live", 3).api(1, 1).api(2, 1));
        a.add(new e("douyinLite", "com.ss.android.ugc.aweme.lite", 2).api(1, 1).api(2, 1));
    }

    public static g d() {
        return INSTANCE;
    }

    // null for a name the registry lacks
    public static e a(String name) {
        for (e info : INSTANCE.a) {
            if (info.c.equals(name)) {
                return info;
            }
        }
        return null;
    }
}
