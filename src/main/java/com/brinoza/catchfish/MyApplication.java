package com.brinoza.catchfish;

import android.app.Application;

public class MyApplication extends Application {

    // stays true unless the device-id lookup finds OAID unsupported
    private static volatile boolean isSupportOaid = true;
    private static volatile String oaid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(String id, String vaid) {
                oaid = id;
            }
        }).getDeviceIds(this);
    }

    public static void setIsSupportOaid(boolean isSupport) {
        isSupportOaid = isSupport;
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static String getOaid() {
        return oaid;
    }
}
