/*
 * Turns each message from Unity into a command, a parameter object and meta, then routes the
 * command by its module name. A command has the form "Module.Action". Only "YKShare" is routed,
 * and it goes to the YKSharePluginManager singleton along with the action name. The async and sync
 * entry points take the same path, and the sync one returns an empty string once dispatch
 * finishes.
 */
package com.zalmenix.sdk;

import android.content.Context;

import com.zalmenix.sdk.messagechannel.message.MessageMeta;
import com.zalmenix.sdk.messagechannel.message.RequestData;
import com.zalmenix.sdk.messagechannel.message.RequestMessage;

import org.json.JSONObject;

public class YKSDK {



    public void handleUnityMessage(Context context, String message) {

        RequestMessage requestMessage = new RequestMessage(message);

        RequestData data = requestMessage.data;
        String cmd = data.cmd;
        JSONObject paramsDict = data.paramsDict;
        MessageMeta meta = requestMessage.meta;

        // cmd has the form "Module.Action"
        if (cmd != null && cmd.contains(".")) {
            // The dot is escaped because split takes a regex. "YKShare.Share.Extra" yields three
            // parts, and only the first two are used. "YKShare." yields just ["YKShare"] because
            // trailing empty strings are dropped, so nothing is dispatched.
            String[] array = cmd.split("\\.");
            if (array.length >= 2) {
                String moduleName = array[0];
                String action = array[1];
                // Handlers always receive the application context, not the context the caller
                // passed in.
                Context applicationContext = context.getApplicationContext();
                this.dispatchAsyncModule(applicationContext, moduleName, action, paramsDict, meta);

            }
        }
    }

    private void dispatchAsyncModule(Context context, String moduleName, String action, JSONObject paramsDict, MessageMeta meta) {
        // Unknown module names fall through to default, so no handler runs and no response is
        // posted.
        switch (moduleName) {
            case "YKShare":
                YKSharePluginManager.getInstance().handleAction(context, action, paramsDict, meta);
                break;
            default:
                break;
        }
    }


    public String handleUnityMessageSync(Context context, String message) {
        RequestMessage requestMessage = new RequestMessage(message);

        RequestData data = requestMessage.data;
        String cmd = data.cmd;
        JSONObject paramsDict = data.paramsDict;
        MessageMeta meta = requestMessage.meta;

        if (cmd != null && cmd.contains(".")) {
            String[] array = cmd.split("\\.");
            if (array.length >= 2) {
                String moduleName = array[0];
                String action = array[1];
                Context applicationContext = context.getApplicationContext();
                dispatchSyncModule(applicationContext, moduleName, action, paramsDict, meta);
            }
        }


        return "";
    }

    /**
     * Routes exactly like dispatchAsyncModule; the handler's outcome does not affect the empty
     * string returned.
     */
    private String dispatchSyncModule(Context context, String moduleName, String action, JSONObject paramsDict, MessageMeta meta) {
        switch (moduleName) {
            case "YKShare":
                YKSharePluginManager.getInstance().handleAction(context, action, paramsDict, meta);
                break;
            default:
                break;
        }

        return "";
    }



}
