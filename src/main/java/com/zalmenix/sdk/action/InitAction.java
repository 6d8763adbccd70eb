/*
 * Handles the "Init" action by passing context, parameters and meta to the manager's init, which
 * reloads and initialises every share adapter.
 */
package com.zalmenix.sdk.action;

import android.content.Context;

import com.zalmenix.sdk.YKSharePluginManager;
import com.zalmenix.sdk.messagechannel.base.IActionHandler;
import com.zalmenix.sdk.messagechannel.message.MessageMeta;

import org.json.JSONObject;

public class InitAction implements IActionHandler {
    @Override
    public void handle(Context context, JSONObject paramsDict, MessageMeta meta) {
        YKSharePluginManager.getInstance().init(context, paramsDict, meta);
    }
}
