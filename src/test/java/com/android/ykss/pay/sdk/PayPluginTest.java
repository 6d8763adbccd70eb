package com.android.ykss.pay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.ykss.pay.sdk.listener.OnCheckInstallListener;
import com.android.ykss.pay.sdk.listener.OnDownloadListener;
import com.android.ykss.pay.sdk.listener.OnPayListener;
import com.android.ykss.pay.sdk.utils.enmu.PayType;
import com.brinoza.catchfish.Host;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PayPluginTest {

    static final String PLUGIN = "com.zalmenix.kefuclient";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();
    private Activity game;
    private HttpServer server;
    private String apkUrl;
    private int downloads;

    @Before
    public void setUp() throws Exception {
        game = Host.launch();
        shadowOf(app).checkActivities(true);
        // the system's package installer
        IntentFilter install = new IntentFilter(Intent.ACTION_VIEW);
        install.addCategory(Intent.CATEGORY_DEFAULT);
        install.addDataType("application/vnd.android.package-archive");
        Host.installActivity("com.android.packageinstaller", "InstallStart", install);
        // the plugin APK: a package of version 111
        byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugin.apk", exchange -> {
            downloads++;
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.createContext("/missing.apk", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        apkUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/plugin.apk";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static void installPlugin() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(PLUGIN);
        filter.addDataAuthority("mainactivity_pay", null);
        Host.installActivity(PLUGIN, PLUGIN + ".MainActivity", filter);
    }

    /** The yk666769f8 link the game started, opened as Android opens it: in YKSSPayActivity. */
    private ActivityController<YKSSPayActivity> openLink() {
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(YKSSPayActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return Robolectric.buildActivity(YKSSPayActivity.class, link).setup();
    }

    private Intent sentToPlugin() {
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(PLUGIN + "://mainactivity_pay"), sent.getData());
        return sent;
    }

    /** The plugin's answer, which comes back to the running YKSSPayActivity. */
    private static void pluginAnswers(ActivityController<YKSSPayActivity> pay, int status, String orderid) {
        pay.pause();
        Intent answer = new Intent("android.intent.action.LISTENER");
        answer.putExtra("status", status);
        answer.putExtra("orderid", orderid);
        answer.putExtra("error", "E1");
        answer.putExtra("msg", "declined");
        pay.newIntent(answer).resume();
    }

    private void miniPay(String downloadUrl) {
        YKSSOnline.wxMiniPay(game, "gh_1", "order1", "url", "app1", "1.00", "fish", "log", "uid",
                0, 111, downloadUrl, recorder);
    }

    private Intent installerIntent() throws InterruptedException {
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }

    @Test
    public void payingThroughThePluginEndsInItsAnswer() {
        installPlugin();
        miniPay(apkUrl);
        ActivityController<YKSSPayActivity> pay = openLink();
        Intent sent = sentToPlugin();
        assertEquals(PayType.WXMINI.getValue(), sent.getIntExtra("paytype", 0));
        assertEquals("order1", sent.getStringExtra("orderid"));
        assertEquals("app1", sent.getStringExtra("appid"));
        assertEquals(app.getPackageName(), sent.getStringExtra("package_name"));

        pluginAnswers(pay, 0, "order1");
        assertEquals(List.of("success order1"), recorder.calls);
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void everyPayTypeOpensThePluginAndEveryAnswerEndsThePay() {
        installPlugin();
        YKSSOnline.wxPayByH5(game, "wxapp", "openid", "fish", 100, apkUrl, recorder);
        ActivityController<YKSSPayActivity> pay = openLink();
        assertEquals(PayType.WXH5.getValue(), sentToPlugin().getIntExtra("paytype", 0));
        pluginAnswers(pay, -1, "wxapp");

        YKSSOnline.qmWXMiniPay(game, "qmapp", "payment1", 100, apkUrl, recorder);
        pay = openLink();
        assertEquals("payment1", sentToPlugin().getStringExtra("payment"));
        pluginAnswers(pay, -2, "qmapp");

        YKSSPayActivity.launchWX(game, PayType.WX, "o3", "wxapp", "p", "prepay", "n", "t", "pkg", "sign", 111, apkUrl, recorder);
        pay = openLink();
        assertEquals("prepay", sentToPlugin().getStringExtra("prepayid"));
        pay.pause().resume();

        miniPay("");
        openLink();
        assertEquals(List.of("cancel wxapp", "failed E1 declined qmapp", "unknown o3", "failed -101 order1"),
                recorder.calls);
    }

    @Test
    public void aMissingPluginIsDownloadedInstalledAndThenPaidWith() throws Exception {
        miniPay(apkUrl);
        ActivityController<YKSSPayActivity> pay = openLink();
        Intent install = installerIntent();
        assertEquals("content://com.brinoza.catchfish.fileprovider/external_cache/apk/YKSSPayPlugin.apk",
                install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        TextView note = pay.get().findViewById(R.id.yk_download_plugin_note);
        assertEquals(app.getString(R.string.yk_download_plugin_note) + " 100%", note.getText().toString());

        // back from the installer, with the plugin installed, the pay is called again
        installPlugin();
        pay.pause().resume();
        assertEquals(app.getString(R.string.yk_download_plugin_call_play_note), note.getText().toString());
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("order1", sentToPlugin().getStringExtra("orderid"));
        assertEquals(View.INVISIBLE, pay.get().findViewById(R.id.yk_download_plugin_view).getVisibility());
        assertEquals(1, downloads);
    }

    @Test
    public void anApkOnDiskIsKeptWhenNewEnoughAndAnUpdateIsAskedOnce() throws Exception {
        File apk = new File(app.getExternalCacheDir(), "apk/YKSSPayPlugin.apk");
        apk.getParentFile().mkdirs();
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath());
        miniPay(apkUrl);
        openLink();
        installerIntent();
        assertEquals(0, downloads);

        // the plugin asks for a newer one: downloaded once, and a second ask fails the pay
        installPlugin();
        YKSSOnline.wxMiniPay(game, "gh_1", "order2", "url", "app1", "1.00", "fish", "log", "uid", 0, 112, apkUrl, recorder);
        ActivityController<YKSSPayActivity> pay = openLink();
        sentToPlugin();
        pluginAnswers(pay, -3, "order2");
        installerIntent();
        assertEquals(1, downloads);
        pluginAnswers(pay, -3, "order2");
        assertEquals(List.of("failed -101 支付插件更新失败，请重试 order2"), recorder.calls);
    }

    @Test
    public void onAndroid7TheInstallerReadsTheApkThroughTheFileProvider() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        try {
            miniPay(apkUrl);
            openLink();
            assertEquals("content", installerIntent().getData().getScheme());
            miniPay(apkUrl);
            openLink();
            assertEquals("content", installerIntent().getData().getScheme());
            YKSSOnline.downloadPayPluginAPK(game, 111, apkUrl, recorder);
            assertEquals("content", installerIntent().getData().getScheme());
            new File(app.getExternalCacheDir(), "apk/YKSSPayPlugin.apk").delete();
            YKSSOnline.downloadPayPluginAPK(game, 111, apkUrl, recorder);
            assertEquals("content", installerIntent().getData().getScheme());
            assertEquals(2, downloads);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void refusedStoragePermissionFailsAndFromTheThirdTimeAsksTheUser() throws Exception {
        IntentFilter ask = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        ask.addCategory(Intent.CATEGORY_DEFAULT);
        Host.installActivity(app.getPackageManager().getPermissionControllerPackageName(), "GrantPermissionsActivity", ask);
        for (int refusal = 1; refusal <= 3; refusal++) {
            miniPay(apkUrl);
            Intent link = shadowOf(app).getNextStartedActivity();
            // a device where the app's external storage can't be made
            File cache = app.getExternalCacheDir();
            File external = cache.getParentFile();
            assertTrue(cache.delete() && external.delete() && external.createNewFile());
            YKSSPayActivity pay = Robolectric.buildActivity(YKSSPayActivity.class, link).setup().get();
            String[] asked = shadowOf(pay).getLastRequestedPermission().requestedPermissions;
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
            pay.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            assertTrue(external.delete() && cache.mkdirs());
        }
        assertEquals(List.of("failed -101 order1", "failed -101 order1", "authorize"), recorder.calls.subList(0, 3));
    }

    @Test
    public void checkingThePluginAnswersWhatItFound() {
        YKSSOnline.checkPluginHasInstall(game, 111, recorder);
        openLink();
        installPlugin();
        for (int status : new int[]{-6, -4, -2, -3}) {
            YKSSOnline.checkPluginHasInstall(game, 111, recorder);
            ActivityController<YKSSPayActivity> check = openLink();
            assertTrue(sentToPlugin().getBooleanExtra("isCheck", false));
            pluginAnswers(check, status, null);
        }
        YKSSOnline.checkPluginHasInstall(game, 111, recorder);
        openLink().pause().resume();
        assertEquals(List.of("not installed", "has", "old", "old", "old", "unknown"), recorder.calls);
    }

    @Test
    public void downloadingThePluginReportsProgressAndInstalls() throws Exception {
        YKSSOnline.downloadPayPluginAPK(game, 111, apkUrl.replace("plugin", "missing"), recorder);
        Host.idleUntil(() -> !recorder.calls.isEmpty());
        assertEquals(List.of("download failed -104"), recorder.calls);
        assertNull(shadowOf(app).getNextStartedActivity());

        recorder.calls.clear();
        YKSSOnline.downloadPayPluginAPK(game, 111, apkUrl, recorder);
        installerIntent();
        assertEquals("progress 100", recorder.calls.get(recorder.calls.size() - 2));
        assertEquals("downloaded", recorder.calls.get(recorder.calls.size() - 1));

        recorder.calls.clear();
        YKSSOnline.downloadPayPluginAPK(game, 111, apkUrl, recorder);
        installerIntent();
        assertEquals(List.of("progress 100", "downloaded"), recorder.calls);
        assertEquals(1, downloads);
    }

    @Test
    public void theSettingsPageOfTheAppOpens() {
        shadowOf(app).checkActivities(false);
        YKSSOnline.settingPermissionsByUser(game);
        Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.brinoza.catchfish"), settings.getData());
    }

    /** What the SDK told the game. */
    static class Recorder implements OnPayListener, OnCheckInstallListener, OnDownloadListener {
        final List<String> calls = new ArrayList<>();

        @Override public void onSuccess(String result) { calls.add("success " + result); }
        @Override public void onFailed(String code, String msg, String data) {
            calls.add("failed " + code + (code.equals("-101") && !msg.contains("更新") ? "" : " " + msg) + " " + data);
        }
        @Override public void onCancel(String result) { calls.add("cancel " + result); }
        @Override public void onAuthorizeHint() { calls.add("authorize"); }
        @Override public void onUnknow(String result) { calls.add("unknown" + (result == null ? "" : " " + result)); }
        @Override public void onHasInstall() { calls.add("has"); }
        @Override public void onIsOldInstall() { calls.add("old"); }
        @Override public void onNotInstall() { calls.add("not installed"); }
        @Override public void onUnknow() { calls.add("unknown"); }
        @Override public void onDownloadProgress(int progress) { calls.add("progress " + progress); }
        @Override public void onDownloadSuccess() { calls.add("downloaded"); }
        @Override public void onDownloadFailed(String code, String msg) { calls.add("download failed " + code); }
    }
}
