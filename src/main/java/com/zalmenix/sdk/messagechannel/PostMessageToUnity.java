package com.zalmenix.sdk.messagechannel;

import com.unity3d.player.UnityPlayer;
import com.zalmenix.sdk.error.YKError;
import com.zalmenix.sdk.messagechannel.message.MessageMeta;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the answers to the game through YKError.getJson and sends them to Unity.
 */
public class PostMessageToUnity {

    public static final String UNITY_OBJECT = "BridgeToPlatform";
    public static final String UNITY_METHOD = "YKSDKResponse";

    public static String generateErrorResult(int code, String msg, String logMsg) {
        return YKError.getJson(code, msg, logMsg, null);
    }

    public static String generateSuccessResult(String msg, String sdkData) {
        return YKError.getJson(0, msg, "", sdkData);
    }

    public static String generateError(YKError error) {
        return error.getJson();
    }

    /**
     * Sends {"meta": the request's meta, "result": resultJson} to the game.
     */
    public static void postResponse(MessageMeta meta, String resultJson) {
        JSONObject response = new JSONObject();
        try {
            response.put("meta", meta == null ? null : meta.json);
            response.put("result", new JSONObject(resultJson));
        } catch (JSONException e) {
        }
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, response.toString());
    }
}
