// Stand-in for the JD pay SDK's debug log of a key and value.
package quanotor;

import android.util.Log;

public class l0 {
    public static void a(String key, String value) {
        Log.d("JDPayAuthor", key + ": " + value);
    }
}
