/*
 * Receives callbacks from the WeChat Open SDK and passes their outcome to Unity through
 * UnitySendMessage on the BridgeToPlatform object. onCreate builds an IWXAPI and hands it the
 * launching intent, and the SDK then calls back into onReq or onResp on this same instance. A
 * request to show a message opens MainActivity. Responses are sorted by type into mini-program
 * payment results, share results, and login or other results, and each path finishes the activity
 * on its own.
 */
package com.brinoza.catchfish.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;
import com.zalmenix.sdk.share.WechatShare;
import com.brinoza.catchfish.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * App id passed to createWXAPI; it is the same literal that WXPayEntryActivity uses, so both
     * entry points create their API with one id.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "你自己的appsecret";
    private IWXAPI api;
    private static final String TAG = "WXEntryActivityLog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the intent the SDK started this activity with and dispatches it to
        // onReq or onResp. Without it no callback arrives, and since finish is only called from
        // those callbacks the activity would stay open.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only COMMAND_SHOWMESSAGE_FROM_WX is acted on. Other request types are ignored and do not
        // finish the activity.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) baseReq);
                break;
            default:
                break;
        }
    }

    /**
     * The request's content is never read; only the launch of MainActivity and the finish of this
     * activity matter.
     */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp: " + baseResp.errStr);
        Log.d(TAG, "onResp: 错误码" + baseResp.errCode);
        // The mini program reports its result in extMsg. Two formats are handled one after the
        // other: a JSON object carrying errCode, then a bare status string.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg;
            // 小程序未返回结果，按支付失败处理
            if (extraData == null) extraData = "-1";
            System.out.println("extraData is " + extraData);

            try {
                // A bare value such as "-1" is not a JSON object, so this throws JSONException.
                // The exception is caught below, and the plain-string checks that follow handle
                // the value instead.
                JSONObject jsonObject = new JSONObject(extraData);
                String errCode = jsonObject.getString("errCode");
                if (errCode != null) {
                    // Maps the mini program's four-digit codes onto the values WXPayEntryActivity
                    // sends: 0000 sends "0", 1000 sends "-2", and the listed failure codes send
                    // "-1". Any other code sends nothing.
                    if (errCode.equals("0000")) {
                        System.out.println("支付成功");
                        UnityPlayer.UnitySendMessage("BridgeToPlatform", "WXPayResult", "0");
                    } else if (errCode.equals("1000")) {
                        System.out.println("支付取消");
                        UnityPlayer.UnitySendMessage("BridgeToPlatform", "WXPayResult", "-2");
                    } else if (errCode.equals("1001")
                            || errCode.equals("1002")
                            || errCode.equals("1003")
                            || errCode.equals("2001")
                            || errCode.equals("2002")
                            || errCode.equals("2003")
                            || errCode.equals("9999")) {
                        System.out.println("支付失败");
                        UnityPlayer.UnitySendMessage("BridgeToPlatform", "WXPayResult", "-1");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // For the JSON form, extraData holds the whole object text, so none of these
            // comparisons match and only the last else logs it. For example, {"errCode":"0000"}
            // sends "0" above and then falls to that else.
            if (extraData.equals("0")) {
                // 支付成功
                System.out.println("支付成功");
                UnityPlayer.UnitySendMessage("BridgeToPlatform", "WXPayResult",  extraData );
            } else if (extraData.equals("-1")) {
                // 支付失败
                System.out.println("支付失败");
                UnityPlayer.UnitySendMessage("BridgeToPlatform", "WXPayResult", extraData );

            } else if (extraData.equals("-2")) {
                // 支付取消
                System.out.println("支付取消");
                UnityPlayer.UnitySendMessage("BridgeToPlatform", "WXPayResult", extraData );
            } else {
                System.out.println("extraData33 is " + extraData);
            }

            // Runs for every mini-program result, including unrecognized ones, so the activity
            // never stays open on this path.
            finish();
        }
        else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            WechatShare.getInstance().onShareResp(baseResp);
            finish();
        } else {
            // Remaining response types, such as login via COMMAND_SENDAUTH, are handled by errCode
            // and only then by type.
            System.out.println("baseResp.errCode is " + baseResp.errCode);
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toast.makeText(this, "用户拒绝授权登录", Toast.LENGTH_SHORT).show();
                    System.out.println("baseResp.errCode is 用户拒绝授权登录");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                        Toast.makeText(this, "用户取消授权登录", Toast.LENGTH_SHORT).show();
                    } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        UnityPlayer.UnitySendMessage("BridgeToPlatform", "ShareResult", "fail");
                    }
                    System.out.println("baseResp.errCode is 用户取消授权登录");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                        // The cast holds only because the type was just checked to be
                        // COMMAND_SENDAUTH. The code is forwarded unchanged to Unity's YYBWXLogin.
                        String code = ((SendAuth.Resp) baseResp).code;
                        System.out.println("同意授权" + code);
                        UnityPlayer.UnitySendMessage("BridgeToPlatform", "YYBWXLogin", code);

                    } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        UnityPlayer.UnitySendMessage("BridgeToPlatform", "ShareResult", "success");
                    }
                    System.out.println("baseResp.errCode is 同意授权");
                    finish();
                    break;
                default:
                    // Unlisted error codes finish without sending anything to Unity, so the Unity
                    // side gets no result for them.
                    finish();
                    break;
            }
        }
    }

}
