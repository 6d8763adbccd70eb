/*
 * Bridges a host app and a separate payment plugin app: static launch methods store the listener
 * and plugin download address in static fields, then start this activity through a custom-scheme
 * VIEW intent carrying the payment extras. onCreate reads those extras and callPluginPay forwards
 * them to the plugin's own scheme. If the plugin cannot be found, downloadPayPluginAPK fetches or
 * reuses an APK and opens the installer, asking for storage permission first when needed. The
 * plugin reports back with an intent carrying ACTION_PAY_COMPLETE that onNewIntent turns into
 * payStatus or checkStatus. onResume then converts that state into exactly one listener callback
 * and finishes. A separate check mode, started by checklaunch, only asks the plugin which version
 * is installed.
 */
package com.android.ykss.pay.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.ykss.pay.sdk.listener.OnCheckInstallListener;
import com.android.ykss.pay.sdk.listener.OnPayListener;
import com.android.ykss.pay.sdk.utils.LogDebug;
import com.android.ykss.pay.sdk.utils.PermissionUtils;
import com.android.ykss.pay.sdk.utils.SPValueHandler;
import com.android.ykss.pay.sdk.utils.ToastUtil;
import com.android.ykss.pay.sdk.utils.constants.ConstantsHolder;
import com.android.ykss.pay.sdk.utils.download.Downloader;
import com.android.ykss.pay.sdk.utils.download.util.DownloadApkUtils;
import com.android.ykss.pay.sdk.utils.download.util.FileHandler;
import com.android.ykss.pay.sdk.utils.enmu.CheckStatus;
import com.android.ykss.pay.sdk.utils.enmu.PayStatus;
import com.android.ykss.pay.sdk.utils.enmu.PayType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lives only for one payment or one install check, and finishes itself whenever a final state is
 * reached.
 */
public class YKSSPayActivity extends Activity {

    /**
     * Marks intents sent back by the plugin; a fresh instance created with it finishes at once,
     * while onNewIntent parses its status, orderid, error and msg extras.
     */
    private final String ACTION_PAY_COMPLETE = "android.intent.action.LISTENER";
    private static final String TAG = "YKSSPayActivity";
    /**
     * onRequestPermissionsResult only collects denied permissions when the result carries this
     * code.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Static so the static launch methods can hand it to the instance they start; each launch call
     * replaces the listener of the previous one.
     */
    private static OnPayListener onPayListener;
    private static OnCheckInstallListener onCheckInstallListener;

    // 订单号
    private static String orderid = "";

    // 支付方式
    private static int payType = -100;
    // 错误码和错误信息
    private static String error;
    /**
     * Filled only from a PAY_FAILED result for the current order; onResume forwards them only when
     * both are non-null, otherwise it reports the default code -102.
     */
    private static String msg;

    // 支付页面状态
    private PayStatus payStatus;

    // 下载插件界面
    private LinearLayout downloadPluginView;
    /**
     * Shows the download progress as the note text plus a percentage, and later the note shown
     * before the pay call is retried.
     */
    private TextView downloadPluginNote;
    // 插件下载地址，只由本应用的 launch 方法设置，不从外部可打开的链接读取
    private static String downloadUrl;
    /**
     * Stays null until a check-mode result arrives in onNewIntent; the check branch of onResume
     * reads it.
     */
    private CheckStatus checkStatus;
    /**
     * Forwarded to the plugin with every call and used by DownloadApkUtils.compare to decide
     * whether a cached APK can be reused.
     */
    private int versionCode;
    /**
     * Only onPause sets it, and onCreate resets it, so the first onResume after creation sees
     * false; states such as PAYING are therefore resolved only after the user has left this screen
     * and come back.
     */
    private boolean isPause = false;
    /**
     * Created lazily in checkPermissions; onRequestPermissionsResult clears and refills it with
     * the permissions still denied.
     */
    private List<String> refusedList;
    // 内存卡读写的权限
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    // qmfWXMINI
    private String payment = null;
    // wxh5
    private String url = null;
    private String referer = null;
    // wxApp
    private String appid;
    /**
     * These extras are passed through to the plugin unchanged; they are stored in fields so that
     * callPluginPay(null) can resend them after the plugin has been installed.
     */
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packagevalue;
    private String sign;
    //wxMini
    private String yuanshiid = null; //原始ID
    /**
     * Sent to the plugin under the "orderid" key in WXMINI mode, instead of the static orderid.
     */
    private String bfOrderid = null;   //订单ID
    private String bfUrl = null;	 //接口数据
    private String bfAppid = null; //应用APPID
    private String price = null;	 //多少钱
    private String name = null;// 小程序名字
    private String clientlog_url = null;
    private String uid = null; // 接口应用方id
    private int preview = 0; // 默认正式环境  0 正式版  1 开发版  2 体验版
    /**
     * Lets a plugin update be tried once per launch: the first UPDATE_PLUGIN result triggers a new
     * download, and a second one becomes UPDATE_PLUGIN_FAILED.
     */
    private boolean hasUpdatePluginCallback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //保证页面占满整个屏幕抵挡刘海执行
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Lets the layout extend into the display cutout along the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.ykss_pay_activty);
        // The static fields outlive earlier instances, so they are reset here; otherwise an error,
        // msg or orderid left by the previous payment could reach this payment's callback.
        error = null;
        msg = null;
        orderid = "";
        payment = null;
        url = null;
        referer = null;
        hasUpdatePluginCallback = false;
        downloadPluginView = findViewById(R.id.yk_download_plugin_view);
        downloadPluginNote = findViewById(R.id.yk_download_plugin_note);
        Intent intent = getIntent();
        // A result that arrives by starting a new instance has no payment in progress to update,
        // so the instance simply closes.
        if (ACTION_PAY_COMPLETE.equals(intent.getAction())) {
            finish();
            LogDebug.d(TAG, "onCreate: finish");
            return;
        }

        // Check mode forwards only the version code and the caller's package name; the plugin
        // answers through onNewIntent, and onResume reports the outcome.
        isCheck = intent.getBooleanExtra("isCheck", false);
        if (isCheck) {
            versionCode = intent.getIntExtra("versionCode", 0);
            try {
                Uri uri = Uri.parse("com.zalmenix.kefuclient://mainactivity_pay");
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // 在跳入目标界面的时候将数据进行传递
                mIntent.setData(uri);
                mIntent.putExtra("isCheck", true);
                mIntent.putExtra("versionCode", versionCode);
                mIntent.putExtra("package_name", getPackageName());
                startActivity(mIntent);
            } catch (Exception e) {
                if (null != onCheckInstallListener) {
                    onCheckInstallListener.onNotInstall();
                }
                finish();
            }
            // The activity stays open so the plugin's reply and the following onResume can decide
            // which check callback to fire.
            return;
        }

        // Results in onNewIntent are accepted only when their orderid equals this value.
        orderid = intent.getStringExtra("orderid");
        payType = intent.getIntExtra("paytype", -100);
        versionCode = intent.getIntExtra("versionCode", 0);
        // The download address is the only way to recover when the plugin is missing, so an empty
        // one fails at once with -101; check mode does not need it and has already returned.
        if (TextUtils.isEmpty(downloadUrl)) {
            finish();
            LogDebug.d(TAG, "onCreate: finish");
            if (null != onPayListener)
                onPayListener.onFailed("-101", "支付失败，插件下载地址为空", orderid);
            return;
        }
        LogDebug.d(TAG, "onCreate: ");
        // Starts as NOT_START; callPluginPay moves it to PAYING, and the download path moves it to
        // PLUGIN_DOWNLOAD_SUCCESS_WAITING_TO_PAY.
        payStatus = PayStatus.NOT_START;
        isPause = false;
        // The fields keep the extras for a later callPluginPay(null) retry; with a non-null intent
        // callPluginPay reads the same extras again.
        if (payType == PayType.QMFWXMINI.getValue()) {
            payment = intent.getStringExtra("payment");
        } else if (payType == PayType.WXH5.getValue()) {
            url = intent.getStringExtra("url");
            referer = intent.getStringExtra("referer");
        } else if (payType == PayType.WX.getValue()) {
            appid = intent.getStringExtra("appid");
            partnerid = intent.getStringExtra("partnerid");
            prepayid = intent.getStringExtra("prepayid");
            noncestr = intent.getStringExtra("noncestr");
            timestamp = intent.getStringExtra("timestamp");
            packagevalue = intent.getStringExtra("packagevalue");
            sign = intent.getStringExtra("sign");
        } else if (payType == PayType.WXMINI.getValue()) {
            yuanshiid = intent.getStringExtra("yuanshiid");
            bfOrderid = intent.getStringExtra("orderid");
            bfUrl = intent.getStringExtra("url");
            bfAppid = intent.getStringExtra("appid");
            price = intent.getStringExtra("price");
            name = intent.getStringExtra("name");
            clientlog_url = intent.getStringExtra("clientlog_url");
            uid = intent.getStringExtra("uid");
            preview = intent.getIntExtra("preview", 0);   // 默认正式环境  0 正式版  1 开发版  2 体验版
        }
        // The non-null intent tells callPluginPay that this is the first attempt, so a missing
        // plugin leads to a download rather than a failure.
        callPluginPay(intent);
    }


    /**
     * Collects every storage permission that is currently denied, then either requests them or,
     * when none are missing, goes straight to downloadPayPluginAPK.
     */
    private void checkPermissions() {
        //版本兼容，6.0才去申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //依次判断有没有获取到权限
            for (String permission : permissions) {
                //Context.checkSelfPermission(String permission)——判断某个权限是否已经被授予
                if (ContextCompat.checkSelfPermission(this.getApplication(), permission) == PackageManager.PERMISSION_DENIED) {
                    // The list is created only when at least one permission is denied, so a null
                    // list means nothing needs requesting.
                    if (null == refusedList) {
                        //判断每一个权限，把没有允许过的权限加入到list
                        refusedList = new ArrayList<>();
                    }
                    refusedList.add(permission);
                }
            }


        } else {
            // Below Android 6.0 permissions are granted at install time, so no runtime request is
            // made.
            downloadPayPluginAPK(YKSSPayActivity.this, downloadUrl);
        }

        //有权限没有通过，需要申请
        if (refusedList != null && refusedList.size() != 0) {
            //把集合转数组
            ActivityCompat.requestPermissions(this, refusedList.toArray(new String[0]), REQUEST_CODE);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            downloadPayPluginAPK(YKSSPayActivity.this, downloadUrl);
        }
    }

    /**
     * Either installs a cached APK that matches versionCode, or downloads a new one and then
     * installs it; every failure toasts, finishes and reports -101.
     */
    private void downloadPayPluginAPK(Activity mActivity, String downloadUrl) {
        LogDebug.d(TAG, "downloadPayPluginAPK");
        // Shows the download panel while work is under way; it is hidden again before the
        // installer is opened.
        downloadPluginView.setVisibility(View.VISIBLE);
        try {
            String baseDir = FileHandler.getSDRootDIR(this) + "/apk";
            // A directory path that contains the package name is treated as app-specific storage,
            // so the storage permission check is skipped.
            if (baseDir.indexOf(getPackageName()) == -1) {
                // When permission is missing, the permission flow calls this method again once
                // every permission has been granted, so this call simply returns.
                if (PermissionUtils.checkESPermissionDenied(this)) {
                    //申请权限，把缺的权限放在数组里
                    checkPermissions();
                    return;
                }
            }
            File baseDirFolder = new File(baseDir);
            if (!baseDirFolder.exists()) {
                baseDirFolder.mkdirs();
            }
            // The file name is fixed, so only one plugin copy is ever kept; for example, an
            // extension of apk gives YKSSPayPlugin.apk in the apk folder.
            String fileExtensionName = FileHandler.getFileExtensionName(downloadUrl);
            String fileName = "YKSSPayPlugin." + fileExtensionName;
            String filePath = baseDir + "/" + fileName;
            File apkFile = new File(filePath);
            // A cached file is reused only when compare accepts it for versionCode; otherwise it
            // is deleted below and downloaded again.
            if (apkFile.exists() && DownloadApkUtils.compare(mActivity, filePath, versionCode)) {
                LogDebug.d(TAG, "plugin apk exists, install apk");
                downloadPluginView.setVisibility(View.INVISIBLE);
                // Set before the installer opens, so the onResume that follows the installer
                // closing retries the payment with callPluginPay(null).
                payStatus = PayStatus.PLUGIN_DOWNLOAD_SUCCESS_WAITING_TO_PAY;
                // Android 7.0 and later go through start7Install, while older versions use
                // startInstall.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (null != filePath) {
                        DownloadApkUtils.start7Install(mActivity, filePath);
                    } else {
                        LogDebug.d(TAG, "download failed");
                        ToastUtil.show(mActivity, R.string.request_permissions_fail);
                        finish();
                        if (null != onPayListener) {
                            onPayListener.onFailed("-101", "支付插件下载失败，请重试", orderid);
                        }
                    }
                } else {
                    if (null != filePath) {
                        DownloadApkUtils.startInstall(mActivity, filePath);
                    } else {
                        LogDebug.d(TAG, "download failed");
                        ToastUtil.show(mActivity, R.string.request_permissions_fail);
                        finish();
                        if (null != onPayListener) {
                            onPayListener.onFailed("-101", "支付插件下载失败，请重试", orderid);
                        }
                    }
                }
                return;
            }

            // 已经下载过 但不是同一个版本则删除
            if (apkFile.exists()) {
                LogDebug.d(TAG, "delete plugin apk");
                apkFile.delete();
            }

            // Success and failure are both handled in onDownloadComplate; the progress callback
            // only updates the note.
            new Downloader(new Downloader.DownloadListener() {
                @Override
                public void onDownloadFailed(String errCode, String errMessage) {
                }

                @Override
                public void updateProgress(int progress) {
                    // For example, a progress of 42 shows the download note followed by " 42%".
                    String note = getString(R.string.yk_download_plugin_note) + ' ' + progress + '%';
                    downloadPluginNote.setText(note);
                }

                @Override
                public void onDownloadComplate(boolean isSuccess, int code, String path) {
                    // On success the download panel is hidden and the state is set to
                    // waiting-to-pay, just as on the cached-file path, so returning from the
                    // installer retries the payment.
                    if (isSuccess) {
                        downloadPluginView.setVisibility(View.INVISIBLE);
                        payStatus = PayStatus.PLUGIN_DOWNLOAD_SUCCESS_WAITING_TO_PAY;
                        LogDebug.d(TAG, "onDownloadComplate: " + isSuccess);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (null != path) {
                                LogDebug.d(TAG, "file location " + path);
                                DownloadApkUtils.start7Install(mActivity, path);
                            } else {
                                LogDebug.d(TAG, "download failed");
                                ToastUtil.show(mActivity, R.string.request_permissions_fail);
                                finish();
                                if (null != onPayListener) {
                                    onPayListener.onFailed("-101", "支付插件下载失败，请重试", orderid);
                                }
                            }
                        } else {
                            if (null != path) {
                                LogDebug.d(TAG, "file location " + path);
                                DownloadApkUtils.startInstall(mActivity, path);
                            } else {
                                LogDebug.d(TAG, "download failed");
                                ToastUtil.show(mActivity, R.string.request_permissions_fail);
                                finish();
                                if (null != onPayListener) {
                                    onPayListener.onFailed("-101", "支付插件下载失败，请重试", orderid);
                                }
                            }
                        }
                    } else {
                        // A failed download ends the payment with -101 instead of retrying.
                        LogDebug.d(TAG, "onDownloadComplate: " + false);
                        ToastUtil.show(mActivity, R.string.request_permissions_fail);
                        finish();
                        if (null != onPayListener) {
                            onPayListener.onFailed("-101", "支付插件下载失败，请重试", orderid);
                        }
                    }
                }
            }).startDownload(downloadUrl, filePath);
        } catch (Exception e) {
            // Any exception while preparing the folder or starting the download ends the payment
            // the same way a failed download does.
            e.printStackTrace();
            ToastUtil.show(mActivity, R.string.request_permissions_fail);
            finish();
            if (null != onPayListener) {
                onPayListener.onFailed("-101", "支付插件下载失败，请重试", orderid);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The list is emptied first so it ends up holding only the permissions denied in this
        // result.
        refusedList.clear();
        // 权限请求被拒次数
        int permissionESRequestNum = SPValueHandler.getPermissionESRequestNum(this);
        if (requestCode == REQUEST_CODE) {
            for (int i = 0; i < grantResults.length; i++) {
                //判断权限结果，把没允许过的权限放在数组里
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    refusedList.add(permissions[i]);
                }
            }
        }
        // When everything is granted, downloadPayPluginAPK runs again and now passes its
        // permission check.
        if (refusedList.size() == 0) {
            //说明全部允许
            downloadPayPluginAPK(YKSSPayActivity.this, downloadUrl);
        } else {
            //这里权限被拒
            if (permissionESRequestNum < 2) {
                // The first two denials fail with a toast and -101; from the third on,
                // onAuthorizeHint is called instead. For example, stored counts 0, 1 and 2 give
                // toast, toast, then hint, and store 1, 2 and 3.
                ToastUtil.show(this, R.string.request_permissions_fail);
                finish();
                if (null != onPayListener) {
                    onPayListener.onFailed("-101", "支付插件下载失败，请重试", orderid);
                }
            } else {
                finish();
                if (null != onPayListener) {
                    onPayListener.onAuthorizeHint();
                }
            }
            // The counter grows only on denial; a fully granted request leaves it unchanged.
            SPValueHandler.setPermissionESRequestNum(this, permissionESRequestNum + 1);
        }
    }


    /**
     * Sends the stored payment data to the plugin through its scheme; data is null only on the
     * retry after installation, in which case the values kept in the fields are sent.
     */
    private void callPluginPay(Intent data) {
        // 跳转至支付插件
        try {
            if (payType == PayType.QMFWXMINI.getValue()) {
                if (null != data) {
                    payment = data.getStringExtra("payment");
                }
                Uri uri = Uri.parse("com.zalmenix.kefuclient://mainactivity_pay");
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // 在跳入目标界面的时候将数据进行传递
                mIntent.setData(uri);
                // Every branch also sends paytype, the caller's package name and versionCode
                // alongside the branch-specific extras.
                mIntent.putExtra("paytype", payType);
                mIntent.putExtra("orderid", orderid);
                mIntent.putExtra("payment", payment);
                mIntent.putExtra("package_name", getPackageName());
                mIntent.putExtra("versionCode", versionCode);
                startActivity(mIntent);
            } else if (payType == PayType.WXH5.getValue()) {
                if (null != data) {
                    url = data.getStringExtra("url");
                    referer = data.getStringExtra("referer");
                }
                Uri uri = Uri.parse("com.zalmenix.kefuclient://mainactivity_pay");
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // 在跳入目标界面的时候将数据进行传递
                mIntent.setData(uri);
                mIntent.putExtra("paytype", payType);
                mIntent.putExtra("orderid", orderid);
                mIntent.putExtra("url", url);
                mIntent.putExtra("referer", referer);
                mIntent.putExtra("package_name", getPackageName());
                mIntent.putExtra("versionCode", versionCode);
                startActivity(mIntent);
            } else if (payType == PayType.WX.getValue()) {
                if (null != data) {
                    appid = data.getStringExtra("appid");
                    partnerid = data.getStringExtra("partnerid");
                    prepayid = data.getStringExtra("prepayid");
                    noncestr = data.getStringExtra("noncestr");
                    timestamp = data.getStringExtra("timestamp");
                    packagevalue = data.getStringExtra("packagevalue");
                    sign = data.getStringExtra("sign");
                }
                Uri uri = Uri.parse("com.zalmenix.kefuclient://mainactivity_pay");
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // 在跳入目标界面的时候将数据进行传递
                mIntent.setData(uri);
                mIntent.putExtra("paytype", payType);
                mIntent.putExtra("orderid", orderid);
                mIntent.putExtra("appid", appid);
                mIntent.putExtra("partnerid", partnerid);
                mIntent.putExtra("prepayid", prepayid);
                mIntent.putExtra("noncestr", noncestr);
                mIntent.putExtra("timestamp", timestamp);
                mIntent.putExtra("packagevalue", packagevalue);
                mIntent.putExtra("sign", sign);
                mIntent.putExtra("package_name", getPackageName());
                mIntent.putExtra("versionCode", versionCode);
                startActivity(mIntent);
            } else if (payType == PayType.WXMINI.getValue()) {
                if (null != data) {
                    yuanshiid = data.getStringExtra("yuanshiid");
                    bfOrderid = data.getStringExtra("orderid");
                    bfUrl = data.getStringExtra("url");
                    bfAppid = data.getStringExtra("appid");
                    price = data.getStringExtra("price");
                    name = data.getStringExtra("name");
                    clientlog_url = data.getStringExtra("clientlog_url");
                    uid = data.getStringExtra("uid");
                    preview = data.getIntExtra("preview", 0);   // 默认正式环境  0 正式版  1 开发版  2 体验版
                }
                Uri uri = Uri.parse("com.zalmenix.kefuclient://mainactivity_pay");
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // 在跳入目标界面的时候将数据进行传递
                mIntent.setData(uri);
                mIntent.putExtra("paytype", payType);
                mIntent.putExtra("yuanshiid", yuanshiid);
                // In this mode the plugin receives the WXMINI order id read from the extras, not
                // the static orderid.
                mIntent.putExtra("orderid", bfOrderid);
                mIntent.putExtra("url", bfUrl);
                mIntent.putExtra("appid", bfAppid);
                mIntent.putExtra("price", price);
                mIntent.putExtra("name", name);
                mIntent.putExtra("clientlog_url", clientlog_url);
                mIntent.putExtra("uid", uid);
                mIntent.putExtra("preview", preview);
                mIntent.putExtra("package_name", getPackageName());
                mIntent.putExtra("versionCode", versionCode);
                startActivity(mIntent);
            } else {
                // 其他支付方式目前不支持
                if (null != onPayListener) {
                    // An unknown payType fails with -103 and includes the numeric type in the
                    // message.
                    onPayListener.onFailed("-103", "当前暂不支持此支付方式：" + payType, orderid);
                }
                finish();
            }
            // Reached only when startActivity did not throw; it lets onResume report onUnknow when
            // the user comes back without any result intent.
            payStatus = PayStatus.PAYING;
        } catch (ActivityNotFoundException e) {
            LogDebug.d(TAG, e.getMessage());
            // With a non-null intent this is the first attempt, so the plugin is downloaded; after
            // an install, data is null, so the payment fails with -102 instead of downloading
            // again.
            if (null != data) {
                downloadPayPluginAPK(YKSSPayActivity.this, downloadUrl);
            } else {
                if (null != onPayListener) {
                    onPayListener.onFailed("-102", "支付插件未安装", orderid);
                }
                finish();
            }
        } catch (Exception e) {
            // Any other exception is reported as a payment error with code -102.
            LogDebug.d(TAG, e.getMessage());
            if (null != onPayListener) {
                onPayListener.onFailed("-102", "支付出现异常", orderid);
            }
            finish();
        }
    }


    /**
     * Android calls onResume after onNewIntent, so statuses set there are turned into callbacks
     * here; every final branch calls finish before notifying the listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogDebug.d(TAG, "onResume: " + this.payStatus);
        Log.d(TAG, "onResume: " + this.checkStatus);
        // In check mode an old or new plugin reply decides the callback; with no reply after the
        // user left and came back, onUnknow is reported.
        if (isCheck) {
            if (checkStatus == CheckStatus.HAS_INSTALL_OLD_PLUGIN_STATUS) {
                finish();
                if (null != onCheckInstallListener) {
                    onCheckInstallListener.onIsOldInstall();
                }
                return;
            } else if (checkStatus == CheckStatus.HAS_INSTALL_NEW_PLUGIN_STATUS) {
                finish();
                if (null != onCheckInstallListener) {
                    onCheckInstallListener.onHasInstall();
                }
                return;
            } else if (checkStatus == null && isPause) {
                finish();
                if (null != onCheckInstallListener) {
                    onCheckInstallListener.onUnknow();
                }
                return;
            }
        }
        // Success and cancel only arrive through onNewIntent, and only for a matching orderid.
        if (payStatus == PayStatus.SUCCESS) {
            finish();
            if (null != onPayListener) {
                onPayListener.onSuccess(orderid);
            }
        } else if (payStatus == PayStatus.CANCEL) {
            finish();
            if (null != onPayListener) {
                onPayListener.onCancel(orderid);
            }
        } else if (payStatus == PayStatus.FAILED) {
            finish();
            if (null != onPayListener) {
                // The plugin's own code and message are used only when both are present; otherwise
                // the fixed -102 message is sent.
                if (null != error && null != msg) {
                    onPayListener.onFailed(error, msg, orderid);
                } else {
                    onPayListener.onFailed("-102", "支付失败，请重试", orderid);
                }
            }
        } else if (payStatus == PayStatus.PAYING && isPause) {
            finish();
            if (null != onPayListener) {
                onPayListener.onUnknow(orderid);
            }
        } else if (payStatus == PayStatus.PLUGIN_DOWNLOAD_SUCCESS_WAITING_TO_PAY && isPause) {
            downloadPluginView.setVisibility(View.VISIBLE);
            String note = getString(R.string.yk_download_plugin_call_play_note);
            downloadPluginNote.setText(note);
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the Timer's background thread after its
                    // single run.
                    timer.cancel();
                    // Timer tasks run on a background thread, so view changes and the activity
                    // start are moved to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadPluginView.setVisibility(View.INVISIBLE);
                            callPluginPay(null);
                        }
                    });
                }
            };
            timer.schedule(task, 1000);
        } else if (payStatus == PayStatus.UPDATE_PLUGIN) {
            ToastUtil.show(this, R.string.update_plugin_note);
            downloadPayPluginAPK(YKSSPayActivity.this, downloadUrl);
        } else if (payStatus == PayStatus.UPDATE_PLUGIN_FAILED) {
            finish();
            if (null != onPayListener) {
                onPayListener.onFailed("-101", "支付插件更新失败，请重试", orderid);
            }
        } else if (payStatus == null && isPause) {
            finish();
            if (null != onPayListener) {
                onPayListener.onUnknow(orderid);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the user left this screen, for example to the plugin or the installer, which
        // onResume needs before it resolves PAYING or waiting states.
        isPause = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogDebug.d(TAG, "onNewIntent: " + intent.getAction());
        // Only intents carrying the plugin's result action are handled; a missing status is read
        // as -100.
        if (ACTION_PAY_COMPLETE.equals(intent.getAction())) {
            int status = intent.getIntExtra("status", -100);
            String refOrderid = intent.getStringExtra("orderid");
            LogDebug.d(TAG, "statusCode: " + status);
            if (status == ConstantsHolder.PAY_SUCCESS) {
                // 成功
                if (TextUtils.equals(orderid, refOrderid)) {
                    payStatus = PayStatus.SUCCESS;
                }
            } else if (status == ConstantsHolder.PAY_CANCEL) {
                // 取消
                if (TextUtils.equals(orderid, refOrderid)) {
                    payStatus = PayStatus.CANCEL;
                }
            } else if (status == ConstantsHolder.PAY_FAILED) {
                // 失败
                String refError = intent.getStringExtra("error");
                String refMsg = intent.getStringExtra("msg");
                LogDebug.d(TAG, "error: " + refError);
                LogDebug.d(TAG, "msg: " + refMsg);
                // In check mode, a failure reply and an update reply both mean an old plugin is
                // installed.
                if (isCheck) {
                    checkStatus = CheckStatus.HAS_INSTALL_OLD_PLUGIN_STATUS;
                } else {
                    // error and msg are stored only for the matching order, so onResume can pass
                    // the plugin's own code and message.
                    if (TextUtils.equals(orderid, refOrderid)) {
                        payStatus = PayStatus.FAILED;
                        error = refError;
                        msg = refMsg;
                    }
                }
            } else if (status == ConstantsHolder.UPDATE_PLUGIN) {
                LogDebug.d(TAG, "onNewIntent hasUpdatePluginCallback: " + hasUpdatePluginCallback);
                if (isCheck) {
                    checkStatus = CheckStatus.HAS_INSTALL_OLD_PLUGIN_STATUS;
                } else {
                    // 更新插件提示
                    if (!hasUpdatePluginCallback) {
                        payStatus = PayStatus.UPDATE_PLUGIN;
                    } else {
                        payStatus = PayStatus.UPDATE_PLUGIN_FAILED;
                    }
                    hasUpdatePluginCallback = true;
                }
            } else if (status == ConstantsHolder.HAS_INSTALL_OLD_PLUGIN) {
                // 检查安装插件回调 插件安装了老版本
                LogDebug.d(TAG, "onNewIntent has old PluginCallback: ");
                // These two replies set only checkStatus; they matter solely to the check branch
                // of onResume.
                checkStatus = CheckStatus.HAS_INSTALL_OLD_PLUGIN_STATUS;
            } else if (status == ConstantsHolder.HAS_INSTALL_NEW_PLUGIN) {
                // 检查安装插件回调 插件安装了新版本
                LogDebug.d(TAG, "onNewIntent has new PluginCallback: ");
                checkStatus = CheckStatus.HAS_INSTALL_NEW_PLUGIN_STATUS;
            }
        }
    }

    // QMFWXMINI / WXH5 支付
    public static synchronized void launch(Context context, PayType payType, String orderid, String payment, String url, String referer, int versionCode, String downloadUrl, OnPayListener listener) {
        // The listener and downloadUrl are static and are set before startActivity, so the new
        // instance's onCreate already sees them.
        YKSSPayActivity.onPayListener = listener;
        if (payType == PayType.QMFWXMINI) {
            // The activity is reached through a VIEW intent whose data is this scheme with the
            // app's package name as host, rather than by class name.
            Uri uri = Uri.parse("yk666769f8://" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK is required when the given context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("paytype", payType.getValue());
            intent.putExtra("orderid", orderid);
            intent.putExtra("payment", payment);
            intent.putExtra("versionCode", versionCode);
            YKSSPayActivity.downloadUrl = downloadUrl;
            context.startActivity(intent);
        } else if (payType == PayType.WXH5) {
            Uri uri = Uri.parse("yk666769f8://" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("paytype", payType.getValue());
            intent.putExtra("orderid", orderid);
            intent.putExtra("url", url);
            intent.putExtra("referer", referer);
            intent.putExtra("versionCode", versionCode);
            YKSSPayActivity.downloadUrl = downloadUrl;
            context.startActivity(intent);
        }

    }

    // 微信APP支付
    public static synchronized void launchWX(Context context, PayType payType, String orderid, String appid, String partnerid, String prepayid, String noncestr, String timestamp, String packagevalue, String sign, int versionCode, String downloadUrl, OnPayListener listener) {
        YKSSPayActivity.onPayListener = listener;
        // Only PayType.WX starts the activity; for any other type nothing is started and no
        // callback ever fires.
        if (payType == PayType.WX) {
            Uri uri = Uri.parse("yk666769f8://" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("paytype", payType.getValue());
            intent.putExtra("orderid", orderid);
            intent.putExtra("appid", appid);
            intent.putExtra("partnerid", partnerid);
            intent.putExtra("prepayid", prepayid);
            intent.putExtra("noncestr", noncestr);
            intent.putExtra("timestamp", timestamp);
            intent.putExtra("packagevalue", packagevalue);
            intent.putExtra("sign", sign);
            intent.putExtra("versionCode", versionCode);
            // Stored statically because onCreate checks it before anything else and uses it later
            // if the plugin has to be downloaded.
            YKSSPayActivity.downloadUrl = downloadUrl;
            context.startActivity(intent);
        }

    }

    // 微信小程序支付
    public static void launchWXMini(Context context, PayType payType, String yuanshiid, String orderid, String url, String appid,
            String price, String name, String clientlog_url, String uid,int preview, int versionCode, String downloadUrl, OnPayListener listener) {
        // Unlike launch and launchWX this method is not synchronized, yet it writes the same
        // static fields.
        YKSSPayActivity.onPayListener = listener;
        if (payType == PayType.WXMINI) {
            Uri uri = Uri.parse("yk666769f8://" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("paytype", payType.getValue());
            intent.putExtra("yuanshiid", yuanshiid);
            intent.putExtra("orderid", orderid);
            intent.putExtra("url", url);
            intent.putExtra("appid", appid);
            intent.putExtra("price", price);
            intent.putExtra("name", name);
            intent.putExtra("clientlog_url", clientlog_url);
            intent.putExtra("uid", uid);
            intent.putExtra("preview", preview);
            intent.putExtra("versionCode", versionCode);
            // onCreate rejects an empty address with -101, so it must be set before the activity
            // starts.
            YKSSPayActivity.downloadUrl = downloadUrl;
            context.startActivity(intent);
        }

    }

    /**
     * 是否为检查插件安装模式
     */
    private boolean isCheck = false;

    // 检查是否安装插件
    public static void checklaunch(Context context,int versionCode, OnCheckInstallListener listener) {
        // Only the check listener is set here; the pay listener and downloadUrl are left as they
        // are, because check mode uses neither.
        YKSSPayActivity.onCheckInstallListener = listener;
        Uri uri = Uri.parse("yk666769f8://" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The isCheck extra makes onCreate take the check path and return before it reads any
        // payment extras.
        intent.putExtra("isCheck", true);
        intent.putExtra("versionCode", versionCode);
        context.startActivity(intent);
    }
}
