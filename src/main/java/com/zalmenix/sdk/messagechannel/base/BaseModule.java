package com.zalmenix.sdk.messagechannel.base;

import android.content.Context;

import com.zalmenix.sdk.messagechannel.message.MessageMeta;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A module of the Unity bridge: the actions its subclass registers, run by name.
 */
public abstract class BaseModule {

    private final Map<String, IActionHandler> actions = new HashMap<>();

    protected BaseModule() {
        registerActions();
    }

    protected abstract void registerActions();

    protected void registerAction(String action, IActionHandler handler) {
        actions.put(action, handler);
    }

    /**
     * An action that was never registered is ignored.
     */
    public void handleAction(Context context, String action, JSONObject paramsDict, MessageMeta meta) {
        IActionHandler handler = actions.get(action);
        if (handler != null) {
            handler.handle(context, paramsDict, meta);
        }
    }
}
