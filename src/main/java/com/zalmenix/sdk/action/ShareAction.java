/*
 * Handles the "Share" action by forwarding the request to the manager's share.
 */
package com.zalmenix.sdk.action;

import android.content.Context;

import com.zalmenix.sdk.YKSharePluginManager;
import com.zalmenix.sdk.messagechannel.base.IActionHandler;
import com.zalmenix.sdk.messagechannel.message.MessageMeta;

import org.json.JSONObject;

public class ShareAction implements IActionHandler {
    @Override
    public void handle(Context context, JSONObject paramsDict, MessageMeta meta) {
        // A null context or parameter object ends the request here, and no response is posted.
        if (context == null || paramsDict == null) return;
        YKSharePluginManager.getInstance().share(context, paramsDict, meta);
    }
}
