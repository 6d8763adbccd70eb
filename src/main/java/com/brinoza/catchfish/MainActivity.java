package com.brinoza.catchfish;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.zalmenix.sdk.IntentParser;
import com.zalmenix.sdk.NonStorePayManager;
import com.zalmenix.sdk.systemshare.ImageSaverShareAdapter;

/**
 * The game's activity; it hands the host's callbacks to the SDK classes that wait for them.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentParser.parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IntentParser.parseIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NonStorePayManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageSaverShareAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
