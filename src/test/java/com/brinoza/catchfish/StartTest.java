/*
 * Checks startup. The application built from the manifest is MyApplication, and the launcher
 * intent brings MainActivity up to resumed. UnityPlayer.currentActivity then points at that
 * activity, and OAID is reported unsupported with an empty value.
 */
package com.brinoza.catchfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsIntoMainActivityWithUnityAndDeviceIds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // the launcher intent of the manifest
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brinoza.catchfish");
        // setup() drives create, start and resume, which is why isResumed holds below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();

        assertTrue(controller.get().isResumed());
        assertSame(controller.get(), UnityPlayer.currentActivity);
        // the OAID stand-in refuses the certificate, so OAID is recorded as unsupported
        assertFalse(MyApplication.isSupportOaid());
        // An unsupported OAID gives an empty string, not null.
        assertEquals("", MyApplication.getOaid());
    }
}
