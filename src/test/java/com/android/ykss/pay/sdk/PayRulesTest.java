/*
 * Checks two pay SDK helpers under Robolectric: FileHandler's extension and folder lookups, and
 * LogDebug, which writes to logcat only while a marker file exists in the folder given to
 * setExternalPath. The second test relies on ShadowLog keeping every message logged under the
 * YKSDK tag during the test, so it can count and read the entries at the end.
 */
package com.android.ykss.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.ykss.pay.sdk.utils.LogDebug;
import com.android.ykss.pay.sdk.utils.download.util.FileHandler;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @Test
    public void extensionsAndTheDownloadFolder() {
        assertEquals("apk", FileHandler.getFileExtensionName("http://host/dir/plugin.apk"));
        // A leading dot, a trailing dot and no dot at all each give a single space, not an empty
        // string.
        assertEquals(" ", FileHandler.getFileExtensionName(".nomedia"));
        assertEquals(" ", FileHandler.getFileExtensionName("plugin."));
        assertEquals(" ", FileHandler.getFileExtensionName("plugin"));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getExternalCacheDir().getPath(), FileHandler.getSDRootDIR(app));
        // A null context gives an empty path rather than an exception.
        assertEquals("", FileHandler.getSDRootDIR(null));
    }

    @Test
    public void theMarkerFileSwitchesLoggingOnAndOff() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        LogDebug.setExternalPath(dir.getPath());
        LogDebug.d("Pay", "hidden");
        // Robolectric's external cache starts empty, so the "hidden" message above is dropped;
        // creating this file turns logging on.
        File marker = new File(dir, "29b2e3aa7596f75d0fda1f1f56188888");
        assertTrue(marker.createNewFile());
        LogDebug.d("Pay", "shown");
        // A 600-character message is cut: the log holds "Pay, " followed by only the first 500
        // characters.
        LogDebug.d("Pay", "x".repeat(600));
        // The false argument keeps this line out of the log even while the marker exists.
        LogDebug.d("Pay", "off", false);
        assertTrue(marker.delete());
        LogDebug.d("Pay", "hidden again");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YKSDK");
        // Only "shown" and the cut message are logged, each as "tag, message"; "hidden", "off" and
        // "hidden again" are absent.
        assertEquals(2, logs.size());
        assertEquals("Pay, shown", logs.get(0).msg);
        assertEquals("Pay, " + "x".repeat(500), logs.get(1).msg);
    }
}
