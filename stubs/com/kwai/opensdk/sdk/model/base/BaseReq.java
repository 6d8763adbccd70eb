// Stand-in for the Kwai open SDK's request base type: the session, the transaction and the Kwai
// apps that may serve it, written to the request intent's extras.
package com.kwai.opensdk.sdk.model.base;

import android.os.Bundle;

public abstract class BaseReq {

    public static final String KEY_COMMAND = "kwai_open_command";
    public static final String KEY_SESSION_ID = "kwai_open_session_id";
    public static final String KEY_TRANSACTION = "kwai_open_transaction";

    public String sessionId;
    public String transaction;
    public String[] platforms = new String[0];

    public void setPlatformArray(String[] platformArray) {
        platforms = platformArray;
    }

    public abstract String getCommand();

    public void toBundle(Bundle bundle) {
        bundle.putString(KEY_COMMAND, getCommand());
        bundle.putString(KEY_SESSION_ID, sessionId);
        bundle.putString(KEY_TRANSACTION, transaction);
    }
}
