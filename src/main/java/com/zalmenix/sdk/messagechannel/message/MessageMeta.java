package com.zalmenix.sdk.messagechannel.message;

import org.json.JSONObject;

/**
 * What the game sent in "meta"; it goes back unchanged with the answer so the game can route it.
 */
public class MessageMeta {

    public final JSONObject json;

    MessageMeta(JSONObject json) {
        this.json = json;
    }
}
