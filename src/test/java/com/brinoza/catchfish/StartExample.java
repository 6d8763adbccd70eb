/*
 * Runs the app once from start to finish and prints the traffic. It launches MainActivity from the
 * manifest's launcher intent and writes a 64x64 PNG into the cache. It then hands two JSON
 * commands to YKSDK.handleUnityMessage the way the game sends them, and prints every entry logged
 * under UnityPlayer.TAG. Nothing is asserted; the printed output is for reading.
 */
package com.brinoza.catchfish;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.unity3d.player.UnityPlayer;
import com.zalmenix.sdk.YKSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start example: the app in its Robolectric host, sent the game's messages as the
 * Unity scripts send them. Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // Android has made MyApplication from the manifest; the launcher intent opens MainActivity.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("application " + app.getClass().getName() + ", activity " + activity.getClass().getName());

        File image = new File(activity.getCacheDir(), "screenshot.png");
        try (OutputStream out = new FileOutputStream(image)) {
            // A blank ARGB bitmap compressed to PNG at quality 100, so the share points at a real
            // image file.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Init is sent before Share, as the share tests also do in their setup. It carries
        // per-platform app IDs, with the WECHAT entry keyed by package name. Each command carries
        // its own callbackId in meta.
        String[] messages = {
                "{\"data\":{\"cmd\":\"YKShare.Init\",\"paramsDict\":{"
                        + "\"WECHAT\":{\"com.brinoza.catchfish\":{\"APP_ID\":\"wx0123456789abcdef\"}},"
                        + "\"DOUYIN\":{\"APP_ID\":\"awexample\"}}},\"meta\":{\"callbackId\":1}}",
                "{\"data\":{\"cmd\":\"YKShare.Share\",\"paramsDict\":{\"sharePlatform\":\"System\","
                        + "\"shareType\":\"Image\",\"imagePath\":\"" + image + "\"}},\"meta\":{\"callbackId\":2}}"};
        YKSDK sdk = new YKSDK();
        for (String message : messages) {
            System.out.println("game -> app:   " + message);
            sdk.handleUnityMessage(activity, message);
        }
        // The replies are read only after both commands, so they print in the order they were
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("app -> Unity:  " + item.msg);
        }
    }
}
