// Stand-in for the Unity engine's player (the engine itself is not rebuilt here): it keeps the
// activity it plays in and logs what the game's scripts would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Logs "object.method: message" under the tag "Unity", where a run can read it.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        // Unity calls the method on the named scene object; this stub only logs.
        Log.i(TAG, object + "." + method + ": " + message);
    }
}
