/*
 * Routes non-store payments by channel ID to a registered handler and reports outcomes to Unity
 * through UnitySendMessage on the "BridgeToPlatform" object. Result strings include "success",
 * "cancel" and "fail_"-prefixed codes. nonStorePay validates and dispatches, and each handler
 * starts its own payment flow. The host activity must forward onActivityResult here so the handler
 * can read the payment result from the returned intent. JD is the only channel registered, handled
 * by JDPay through JDPayAuthor.
 */
package com.zalmenix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quanotor.author.JDPayAuthor;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NonStorePayManager {

    private static final String TAG = "YKSS-NonStorePayManager";

    private static final String TYPE_JD = "JD"; // 京东
    private static final String JD_APPID = "YOUR_JD_APP_ID";

    /**
     * Filled once in the static block and only read afterwards; keys are the channel IDs Unity
     * passes to nonStorePay.
     */
    private static final Map<String, INonStorePay> paymentMap = new HashMap<>();
    /**
     * Appended to the channel ID to form the Unity method name, so "JD" gives "JDPay_Callback",
     * the same method JDPay reports on.
     */
    private static final String POSTFIX_CALLBACK = "Pay_Callback";

    static {
        paymentMap.put(TYPE_JD, new JDPay());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first handler that claims the result ends the loop; the others never see it.
        for (INonStorePay pay : paymentMap.values()) {
            if (pay.onActivityResult(requestCode, resultCode, data)) return;
        }
    }

    /**
     * 非商店支付统一接口
     *
     * @param context      调用处的Activity
     * @param channelID    渠道标识, eg:JD
     * @param jsonParamStr 支付参数
     */
    public static void nonStorePay(Activity context, String channelID, String jsonParamStr) {
        Log.d(TAG, "支付> 拉起支付> tn = " + jsonParamStr);
        // Checked before the channel lookup, so empty params on an unknown channel report
        // "fail_params_error", not "fail_not_support".
        if (TextUtils.isEmpty(jsonParamStr)) {
            UnityPlayer.UnitySendMessage("BridgeToPlatform", channelID + POSTFIX_CALLBACK, "fail_params_error");
            return;
        }
        INonStorePay appPay = paymentMap.get(channelID);
        if (appPay == null) {
            UnityPlayer.UnitySendMessage("BridgeToPlatform", channelID + POSTFIX_CALLBACK, "fail_not_support");
            return;
        }
        appPay.pay(context, jsonParamStr);
    }

    private interface INonStorePay {

        void pay(Activity context, String jsonParamStr);

        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static class JDPay implements INonStorePay {
        private static final String TAG = "YKSS-JDPay";
        private static final String METHOD_CALLBACK = "JDPay_Callback";


        @Override
        public void pay(Activity context, String jsonParamStr) {
            JDPayData data = JDPayData.parseJson(jsonParamStr);
            if (data == null) {
                UnityPlayer.UnitySendMessage("BridgeToPlatform", METHOD_CALLBACK, "fail_params_error");
                return;
            }
            JDPayAuthor jdPayAuthor = new JDPayAuthor();
            // The outcome is reported later through onActivityResult rather than from this call.
            jdPayAuthor.author(context, data.orderId, data.merchantId, JD_APPID, data.signData, null);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Returning false lets the dispatcher offer the result to other handlers.
            if (1024 != resultCode) return false; // 不是京东的回调
            String result = data.getStringExtra("jdpay_Result");
            if(TextUtils.isEmpty(result)) return false; // 回调数据不对->非结果回调
            try {
                JSONObject json = new JSONObject(result);
                String payResult = json.optString("payStatus");
                String errorCode = json.optString("errorCode");
                if(TextUtils.equals(payResult, "JDP_PAY_SUCCESS")) {
                    UnityPlayer.UnitySendMessage("BridgeToPlatform", METHOD_CALLBACK, "success");
                } else if(TextUtils.equals(payResult, "JDP_PAY_CANCEL")) {
                    UnityPlayer.UnitySendMessage("BridgeToPlatform", METHOD_CALLBACK, "cancel");
                } else {
                    // Any status other than success or cancel, including a missing one, becomes
                    // "fail_" plus errorCode, e.g. just "fail_" when errorCode is absent.
                    UnityPlayer.UnitySendMessage("BridgeToPlatform", METHOD_CALLBACK, "fail_" +errorCode);
                }
            }catch (JSONException e) {
                Log.e(TAG, "onActivityResult#parseJson E" + e);
                UnityPlayer.UnitySendMessage("BridgeToPlatform", METHOD_CALLBACK, "fail_response_error");
            }
            // Claimed even after a parse error, so once the result extra is present no other
            // handler sees this result.
            return true;
        }

        private static class JDPayData {
            String orderId;
            String merchantId;
            String signData;

            static JDPayData parseJson(String jsonParams) {
                try {
                    JSONObject json = new JSONObject(jsonParams);
                    JDPayData data = new JDPayData();
                    // Missing keys become empty strings rather than failing; only text that isn't
                    // a JSON object makes this return null.
                    data.orderId = json.optString("orderId");
                    data.merchantId = json.optString("merchant");
                    data.signData = json.optString("signData");
                    return data;
                } catch (JSONException e) {
                    Log.e(TAG, "JDPayData#parseJson E" + e);
                    return null;
                }
            }
        }
    }
}
