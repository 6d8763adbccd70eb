package com.zalmenix.sdk.messagechannel.base;

import android.content.Context;

import com.zalmenix.sdk.messagechannel.message.MessageMeta;

import org.json.JSONObject;

public interface IActionHandler {
    void handle(Context context, JSONObject paramsDict, MessageMeta meta);
}
