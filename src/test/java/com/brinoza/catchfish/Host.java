/*
 * Test helpers that play the device around the app. They register other packages and activities
 * with Robolectric's shadow package manager, and deliver WeChat answers and links to the app's
 * activities. They read back what the game received from the logcat entries under UnityPlayer.TAG.
 * lastAnswer and lastErrorCode parse only the newest such entry. Tests that share files through
 * FileProvider start MainActivity with launch, which resets FileProvider's cache first. idleUntil
 * pumps the main looper for code that posts work to it.
 */
package com.brinoza.catchfish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.Bundle;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The host around the app in tests: other apps on the device, what the game received, the main
 * thread.
 */
public class Host {

    /** Puts another app on the device, with these activities. */
    public static PackageInfo install(String packageName, ActivityInfo... activities) {
        // Each activity gets the package name and the same ApplicationInfo as the package, so
        // package manager queries on an activity lead back to this app. Installing the same name
        // again replaces the earlier entry; TargetAppTest relies on this to change versions.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        for (ActivityInfo activity : activities) {
            activity.packageName = packageName;
            activity.applicationInfo = info.applicationInfo;
        }
        info.activities = activities;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** Puts an activity of another app on the device, opened by intents that match the filter. */
    public static void installActivity(String packageName, String name, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, name);
        // Registering the component alone isn't enough to resolve it; the filter makes intents
        // that match it resolve to this activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** An exported activity, with an int in its meta-data when key isn't null. */
    public static ActivityInfo activity(String name, String key, int value) {
        ActivityInfo activity = new ActivityInfo();
        activity.name = name;
        // Exported by default; TargetAppTest clears this flag to show that an activity that isn't
        // exported is refused.
        activity.exported = true;
        if (key != null) {
            activity.metaData = new Bundle();
            activity.metaData.putInt(key, value);
        }
        return activity;
    }

    /** Puts WeChat on the device, signed as WeChat and serving the given open SDK version. */
    public static void installWechat(int openSdkVersion) throws Exception {
        PackageInfo wechat = install("com.tencent.mm");
        // The value of the SDK's private WX_APP_SIGNATURE field is read by reflection and set as
        // the package's only signature.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", openSdkVersion);
        // Installed again because the signatures and meta-data are set after the first install;
        // the second install replaces the first entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat answers the app as it does: through the SDK's channel, to one of the app's entries. */
    public static <T extends Activity> T wechatAnswers(Class<T> entry, Bundle answer) {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the same message that the SDK's channel sends. Robolectric only records the
        // activity that send starts, so the intent is taken from the started-activity queue and
        // delivered by hand.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The recorded intent gets the SDK's message token before it is delivered to the entry.
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // Only create() runs, so onCreate handles the answer. The activity is returned so callers
        // can check isFinishing.
        return Robolectric.buildActivity(entry, intent).create().get();
    }

    /** The app's activity that a link opens, resolved by the package manager as a browser's link is. */
    public static ActivityController<? extends Activity> open(String link) throws Exception {
        // The BROWSABLE category and MATCH_DEFAULT_ONLY resolve the link as a browser's would. If
        // no manifest filter matches, resolveActivity returns null and reading activityInfo
        // throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        intent.setClassName(target.packageName, target.name);
        // The controller is returned before any lifecycle step, so the caller picks create() or
        // setup().
        return Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class), intent);
    }

    /**
     * The game's MainActivity, started from the launcher as Android does. FileProvider keeps the
     * folders of the first test's app in a static cache; each test's app has its own, so it is
     * emptied here.
     */
    public static MainActivity launch() throws Exception {
        // sCache is private and static, so reflection is the only way to reach it; it is cleared
        // before every launch.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brinoza.catchfish");
        // setup() takes the activity through resume, as a launch from the home screen would.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** What the game's scripts received, "object.method: message", oldest first. */
    public static List<String> unity() {
        List<String> messages = new ArrayList<>();
        // Robolectric keeps logcat entries per test, so the list starts empty in each test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static String lastUnity() {
        List<String> messages = unity();
        // Null when nothing has been sent to the game yet.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The newest answer of YKSDK: {"meta": ..., "result": ...}. */
    public static JSONObject lastAnswer() throws Exception {
        String last = lastUnity();
        // Drops the "object.method: " prefix at the first ": " and parses the rest as JSON. If
        // nothing was sent, last is null and this throws.
        return new JSONObject(last.substring(last.indexOf(": ") + 2));
    }

    /** The result code of the newest answer of YKSDK. */
    public static int lastErrorCode() throws Exception {
        return lastAnswer().getJSONObject("result").getInt("errorCode");
    }

    /** A small file in the app's external cache, where the share classes take pictures from. */
    public static File externalFile(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        // The content only needs to exist; DouYinShareTest deletes the file to get the image
        // error.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** Runs the main thread's tasks until the condition holds, for up to ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time. On timeout the method returns quietly, so the caller
        // must check the condition itself.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping between idles gives background threads time to post their results to the
            // main looper.
            Thread.sleep(10);
        }
    }
}
