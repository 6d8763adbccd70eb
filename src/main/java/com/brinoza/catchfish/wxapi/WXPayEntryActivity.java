/*
 * Receives WeChat payment results, shows a toast and passes the raw error code to Unity's
 * BridgeToPlatform.WXPayResult. onCreate and onNewIntent both hand their intent to the same
 * IWXAPI. A result delivered to an instance that is already running therefore still reaches
 * onResp.
 */
package com.brinoza.catchfish.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns the newest one rather than the
        // one that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * This entry point ignores requests; only payment responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Non-payment responses leave the activity open, because finish is only called inside this
        // branch.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            } else if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode){
                Toast.makeText(WXPayEntryActivity.this, "支付取消" + resp.errCode, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
            // errCode is sent as a decimal string. For example, ERR_OK (0) sends "0" and
            // ERR_USER_CANCEL (-2) sends "-2", the same values WXEntryActivity derives from
            // mini-program results.
            UnityPlayer.UnitySendMessage("BridgeToPlatform","WXPayResult",(resp.errCode + ""));
            finish();
        }
    }

}
