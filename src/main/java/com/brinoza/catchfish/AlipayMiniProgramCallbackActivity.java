/*
 * Handles the return from an Alipay mini-program payment: it reads the errCode and errStr query
 * parameters from the launching URI and sends a result string to Unity by calling YLZFBPayResult
 * on the BridgeToPlatform object. The activity has no layout. It reports once in onCreate and
 * finishes only when an intent is present.
 */
package com.brinoza.catchfish;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class AlipayMiniProgramCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMsg();
    }

    private void showMsg() {
        // 检测 Intent
        if (getIntent() != null) {
            try {
                // A missing data URI or a missing errCode parameter leaves a null, and the first
                // equals call then throws. The catch below reports that case as -1.
                Uri data = getIntent().getData();
                // 发往Unity的结果: 成功0 失败-1 取消-2

                String errorCode = data.getQueryParameter("errCode");
                String errorMessage= data.getQueryParameter("errStr");

                if (errorCode.equals("0000")) {
                    System.out.println("支付成功");
                    UnityPlayer.UnitySendMessage("BridgeToPlatform", "YLZFBPayResult", "0");
                } else if (errorCode.equals("1000")) {
                    System.out.println("支付取消");
                    UnityPlayer.UnitySendMessage("BridgeToPlatform", "YLZFBPayResult", "-2");
                } else if (errorCode.equals("1001") || errorCode.equals("1002") || errorCode.equals("1003")
                        || errorCode.equals("2001") || errorCode.equals("2002") || errorCode.equals("2003")
                        || errorCode.equals("9999")) {
                    System.out.println("支付失败");
                    UnityPlayer.UnitySendMessage("BridgeToPlatform", "YLZFBPayResult", "-1");
                } else {
                    // Any code not listed above is also reported as failure. So only "0000" ever
                    // yields 0, and only "1000" yields -2.
                    UnityPlayer.UnitySendMessage("BridgeToPlatform", "YLZFBPayResult", "-1");
                }

                String str = "支付结果 ===》 errCode = " + errorCode + " ------ errStr = " + errorMessage;
                System.out.println("str is " + str);

            } catch (Exception e) {
                e.getStackTrace();
                System.out.println("支付失败2");
                UnityPlayer.UnitySendMessage("BridgeToPlatform", "YLZFBPayResult", "-1");
            }
            finish();
        } else {
            System.out.println("getIntent is null");
        }
    }

}
