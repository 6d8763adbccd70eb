// Stand-in for the JD pay SDK's event log, written to logcat.
package quanotor;

import android.util.Log;

public class i0 {

    private static final String TAG = "JDPayAuthor";
    private static final i0 INSTANCE = new i0();

    public static i0 a() {
        return INSTANCE;
    }

    public void a(String event) {
        Log.i(TAG, event);
    }

    public void a(String event, String detail) {
        Log.w(TAG, event + " " + detail);
    }

    public void a(String event, String detail, Throwable t) {
        Log.w(TAG, event + " " + detail, t);
    }

    public void b(String event, String detail) {
        Log.i(TAG, event + " " + detail);
    }
}
