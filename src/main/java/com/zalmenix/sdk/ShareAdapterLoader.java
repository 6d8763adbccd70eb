/*
 * Finds every IShareAdapter implementation registered through Java's ServiceLoader
 * (META-INF/services entries) and returns them as a list, behind a lazily created singleton.
 */
package com.zalmenix.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public class ShareAdapterLoader {

    private static final String TAG = "YKSS-ShareAdapterLoader";

    public List<IShareAdapter> loadAllAdapters() {
        List<IShareAdapter> list = new ArrayList<>();
        // Each call makes a new loader, so adapters are freshly instantiated every time; with no
        // registered providers the list is empty.
        ServiceLoader<IShareAdapter> services = ServiceLoader.load(IShareAdapter.class);
        for (IShareAdapter adapter : services) {
            list.add(adapter);
        }
        return list;
    }

    private static volatile ShareAdapterLoader instance;
    private ShareAdapterLoader() {}

    public static ShareAdapterLoader getInstance() {
        if (instance == null) {
            synchronized (ShareAdapterLoader.class) {
                if (instance == null) instance = new ShareAdapterLoader();
            }
        }
        return instance;
    }
}
