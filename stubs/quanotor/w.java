// Stand-in for the JD pay SDK's verify request to JD's billing server, which can't be reached here.
// It answers that the order is unpaid, unless a test sets the server's answer in `answer`.
package quanotor;

import android.app.Activity;

public class w {

    public static final String ERROR_UNPAID = "UNPAID";

    // the server's data for the next requests; null: the order is unpaid
    public static String answer;

    public void a(Activity activity, String url, String json, x callback) {
        callback.a();
        i0.a().b("JDPAYAUTH_VERIFY_REQUEST", json);
        if (answer == null) {
            callback.a(ERROR_UNPAID, "order not paid");
        } else {
            callback.a(answer);
        }
        callback.b();
    }
}
