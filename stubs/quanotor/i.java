// Stand-in for the JD pay SDK's activity controller, the base of quanotor.j: it ends the SDK's
// activity with the pay result, and keeps a result that is still to be delivered.
package quanotor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class i {

    public static final int RESULT_CODE = 1024;

    // a result still to be delivered to the caller
    private static String pending;

    protected final Activity a;

    public i(Activity activity) {
        a = activity;
    }

    public static String a() {
        return pending;
    }

    public static void b(String result) {
        pending = result;
    }

    // the base keeps nothing in the saved state
    public void a(Bundle savedInstance) {
    }

    public void b(Bundle outState) {
    }

    // ends the activity with the result
    protected void a(String result) {
        Intent data = new Intent();
        data.putExtra("jdpay_Result", result);
        a.setResult(RESULT_CODE, data);
        a.finish();
    }

    public abstract void a(int requestCode, int resultCode, Intent data);

    public abstract void b();

    public abstract void c();
}
