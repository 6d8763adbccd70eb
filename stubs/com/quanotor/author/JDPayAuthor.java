// Stand-in for the JD pay SDK's entry point: it opens the SDK's activity for a result, which the
// caller's onActivityResult receives (result code 1024, extra "jdpay_Result").
package com.quanotor.author;

import android.app.Activity;
import android.content.Intent;

public class JDPayAuthor {

    public static final int REQUEST_CODE = 1024;

    // the business the SDK runs: "author" (pay) or "openAccount"
    public static String mBusiness = "author";

    public void author(Activity activity, String orderId, String merchant, String appKey, String signData,
                       String extraInfo) {
        mBusiness = "author";
        Intent intent = new Intent(activity, AuthorActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("merchant", merchant);
        intent.putExtra("appkey", appKey);
        intent.putExtra("signData", signData);
        intent.putExtra("extraInfo", extraInfo);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
