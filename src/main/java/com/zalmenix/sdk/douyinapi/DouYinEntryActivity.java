/*
 * Receives the result intent from the Douyin app. The intent goes to the Douyin OpenApi, which
 * calls back onReq, onResp or onErrorIntent. Share responses go to the DouYinShare singleton, and
 * the activity closes after any response.
 */
package com.zalmenix.sdk.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.zalmenix.sdk.share.DouYinShare;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {
    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // handleIntent parses the incoming intent and calls this activity's handler methods with
        // the result.
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // type 4 is the share response
        if (baseResp.getType() == 4) {
            // The cast is only reached after the type check above.
            DouYinShare.getInstance().onShareResp((Share.Response) baseResp);

        }
        // Finishes for every response type, including those that are not shares.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // Only a toast is shown for a bad intent; the activity is not finished here.
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
    }

}
