package com.zalmenix.sdk.messagechannel.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the game: {"data": {"cmd": "Module.Action", "paramsDict": {...}}, "meta": {...}}.
 * Text that is not JSON gives an empty request, which nothing dispatches.
 */
public class RequestMessage {

    public RequestData data;
    public MessageMeta meta;

    public RequestMessage(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            json = new JSONObject();
        }
        data = new RequestData(json.optJSONObject("data"));
        meta = new MessageMeta(json.optJSONObject("meta"));
    }
}
