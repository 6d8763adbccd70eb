package com.zalmenix.sdk.messagechannel.message;

import org.json.JSONObject;

public class RequestData {

    // "Module.Action"
    public String cmd;
    public JSONObject paramsDict;

    RequestData(JSONObject data) {
        if (data != null) {
            cmd = data.optString("cmd", null);
            paramsDict = data.optJSONObject("paramsDict");
        }
    }
}
