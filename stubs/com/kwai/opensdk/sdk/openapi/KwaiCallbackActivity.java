// Stand-in for the Kwai open SDK's activity that the Kwai app answers to: it hands the answer to
// the listeners and closes.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.os.Bundle;

public class KwaiCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle answer = getIntent().getExtras();
        if (answer != null) {
            KwaiOpenAPI.dispatch(answer);
        }
        finish();
    }
}
