/*
 * Lays out the public entry points of the pay SDK: each payment method records the external cache
 * path for LogDebug, logs, and hands its arguments with a PayType to a YKSSPayActivity launcher.
 * downloadPayPluginAPK installs the payment plugin, reusing a saved APK when
 * DownloadApkUtils.compare accepts it against versionCode and otherwise deleting it and
 * downloading afresh through Downloader. When the download directory lies outside the app's own
 * storage and storage access is denied, control passes to checkPermissions, which asks for the
 * missing permissions or, if none are missing, calls back into downloadPayPluginAPK. Results reach
 * the caller only through the OnDownloadListener callbacks, each failure site having its own
 * negative code.
 */
package com.android.ykss.pay.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.ykss.pay.sdk.listener.OnCheckInstallListener;
import com.android.ykss.pay.sdk.listener.OnDownloadListener;
import com.android.ykss.pay.sdk.listener.OnPayListener;
import com.android.ykss.pay.sdk.utils.LogDebug;
import com.android.ykss.pay.sdk.utils.PermissionUtils;
import com.android.ykss.pay.sdk.utils.ToastUtil;
import com.android.ykss.pay.sdk.utils.download.Downloader;
import com.android.ykss.pay.sdk.utils.download.util.DownloadApkUtils;
import com.android.ykss.pay.sdk.utils.download.util.FileHandler;
import com.android.ykss.pay.sdk.utils.enmu.PayType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YKSSOnline {
	
	/**
	 * Passed to ActivityCompat.requestPermissions, so the result comes back to the activity's
	 * onRequestPermissionsResult with this code.
	 */
	private final static int REQUEST_CODE = 2;// 权限请求码
	
	
	private static final String TAG = "YKSSOnline";

	/**
	 * 获取跳转小程序支付参数,
	 * @param context
	 * @param yuanshiid 小程序原始ID
	 * @param orderid 订单号
	 * @param url 接口数据
	 * @param appid 应用APPID
	 * @param price 金额
	 * @param name 小程序名字
	 * @param clientlog_url
	 * @param uid 接口应用方id
	 * @param preview 小程序版本类型 0 正式版  1 开发版  2 体验版
	 * @param versionCode 支付插件版本号
	 * @param downloadUrl 支付插件下载地址
	 * @param listener
	 */

	public static void wxMiniPay(Context context, String yuanshiid,String orderid, String url, String appid,
			String price, String name, String clientlog_url,String uid,
			int preview, int versionCode, String downloadUrl, OnPayListener listener) {
		// The cache path is set before logging so the log line below can use it; the same two
		// steps start every launcher in this class.
		LogDebug.setExternalPath(context.getExternalCacheDir().getPath());
		LogDebug.d(TAG, "wxMiniPay");
		YKSSPayActivity.launchWXMini(context, PayType.WXMINI, yuanshiid, orderid, url,appid, price,name,clientlog_url,uid, preview, versionCode, downloadUrl, listener);

	}

	/**
	 * 获取服务号支付参数,用于跳转微信支付
	 * @param context
	 * @param orderid 订单号
	 * @param url H5支付地址
	 * @param referer H5支付页面的Referer
	 * @param versionCode 支付插件版本号
	 * @param downloadUrl 支付插件下载地址
	 * @param listener
	 */
	public static void wxPayByH5(Context context, String orderid,String url,
			String referer, int versionCode,String downloadUrl, OnPayListener listener) {
		LogDebug.setExternalPath(context.getExternalCacheDir().getPath());
		LogDebug.d(TAG, "wxPayByH5");
		// The H5 flow has no payment string, so an empty string fills that slot and url and
		// referer take the next two.
		YKSSPayActivity.launch(context, PayType.WXH5,orderid,"",url,referer,versionCode,downloadUrl,listener);

	}

	/**
	 * 第三方通过服务获取小程序支付参数,
	 * @param context
	 * @param orderid 订单号
	 * @param payment 服务方提供的支付参数
	 * @param versionCode 支付插件版本号
	 * @param downloadUrl 支付插件下载地址
	 * @param listener
	 */

	public static void qmWXMiniPay(Context context, String orderid,String payment, int versionCode,
						  String downloadUrl, OnPayListener listener) {
		LogDebug.setExternalPath(context.getExternalCacheDir().getPath());
		LogDebug.d(TAG, "wxMiniPay");
		// Mirror of wxPayByH5: here the payment string is filled and the url and referer slots get
		// empty strings.
		YKSSPayActivity.launch(context, PayType.QMFWXMINI, orderid, payment, "", "",versionCode,downloadUrl, listener);

	}

	/**
	 * 微信APP支付
	 * @param context
	 * @param orderid 订单号
	 * @param appid 申请获取的appid
	 * @param partnerid 商户号
	 * @param prepayid 预支付交易会话ID
	 * @param noncestr 随机字符串
	 * @param timestamp 时间戳
	 * @param packagevalue 扩展字段
	 * @param sign 签名
	 * @param versionCode 支付插件版本号
	 * @param downloadUrl 支付插件下载地址
	 * @param listener
	 */
	private void wxPay(Context context, String orderid,String appid, String partnerid, String prepayid,
			String noncestr, String timestamp, String packagevalue,String sign,
			int versionCode, String downloadUrl, OnPayListener listener) {
		LogDebug.setExternalPath(context.getExternalCacheDir().getPath());
		LogDebug.d(TAG, "wxPay");
		YKSSPayActivity.launchWX(context, PayType.WX, orderid, appid, partnerid,prepayid, noncestr,timestamp,packagevalue,sign, versionCode, downloadUrl, listener);
	}

	/**
	 * 在手机设置开启相应的权限
	 * @param activity
	 */
	public static void settingPermissionsByUser(Activity activity) {
		LogDebug.d(TAG, "settingPermissionsByUser");
		Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Builds a package URI for this app so the settings screen opens on its own details page,
		// where the user can grant permissions by hand.
		localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivityForResult(localIntent, 0x00002710);//10000
	}

	/**
	 * 下载并安装支付插件
	 * @param mActivity
	 * @param versionCode
	 * @param downloadUrl 下载链接
	 * @param listener
	 */
	public static void downloadPayPluginAPK(final Activity mActivity, final int versionCode, final String downloadUrl, final OnDownloadListener listener) {
		LogDebug.d(TAG, "downloadPayPluginAPK");
		try {
			// The plugin always lives in an "apk" subfolder under the root that FileHandler
			// returns.
			String downloadPath = FileHandler.getSDRootDIR(mActivity) + "/apk";
			// A path containing the package name is taken as app-specific storage, which needs no
			// storage permission, so the check is skipped. Only a path outside it with storage
			// access denied goes to checkPermissions; every other case continues straight to the
			// download.
			if (downloadPath.indexOf(mActivity.getPackageName()) == -1 && PermissionUtils.checkESPermissionDenied(mActivity)) {
				//报错或请求授权
				checkPermissions(mActivity,versionCode, downloadUrl, listener);
			}else{


				// mkdirs also creates any missing parent folders, so the later file write has a
				// directory to land in.
				File fileGroup = new File(downloadPath);
				if(!fileGroup.exists()){
					fileGroup.mkdirs();
				}
				// The name is fixed and only the extension comes from the URL: an extension of apk
				// gives "YKSSPayPlugin.apk", so each download overwrites the same file.
				String mApkName = "YKSSPayPlugin" + "." + FileHandler.getFileExtensionName(downloadUrl);
				String filePathForSd = downloadPath + "/" + mApkName;
				//优先判断本地是否有最新文件，有的话就直接下次调起本地文件
				File f = new File(filePathForSd);
				// The saved file is reused only when DownloadApkUtils.compare accepts it for
				// versionCode; otherwise the else branch deletes it and downloads again.
				if (f.exists() && DownloadApkUtils.compare(mActivity, filePathForSd, versionCode)) {
					LogDebug.d(TAG, "plugin apk exists, install apk");
					// Android N (API 24) and later install through start7Install, earlier versions
					// through startInstall; the two branches differ only in that call and their
					// failure codes.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						if (filePathForSd != null)  {
							DownloadApkUtils.start7Install(mActivity, filePathForSd);
							if (listener != null) {
								// With no download there is no progress stream, so 100 is reported
								// once before success so the caller's progress display still
								// completes.
								listener.onDownloadProgress(100);
							}
							if (listener != null) {
								listener.onDownloadSuccess();
							}
						} else {
							LogDebug.d(TAG, "download failed");
							ToastUtil.show(mActivity, R.string.request_permissions_fail);
							if (listener != null) {
								listener.onDownloadFailed("-100", "支付插件下载失败，请重试,没找到本地文件");
							}
						}
					}else{
						if (filePathForSd != null)  {
							DownloadApkUtils.startInstall(mActivity, filePathForSd);
							if (listener != null) {
								listener.onDownloadProgress(100);
							}
							if (listener != null) {
								listener.onDownloadSuccess();
							}
						} else {
							LogDebug.d(TAG, "download failed");
							ToastUtil.show(mActivity, R.string.request_permissions_fail);
							if (listener != null) {
								listener.onDownloadFailed("-101", "支付插件下载失败，请重试,没找到本地文件");
							}
						}
					}
				} else {
					// The stale file is removed so the new download writes to an empty path.
					if (f.exists()) {
						LogDebug.d(TAG, "delete plugin apk");
						f.delete();
					}
					//进行下载
					Downloader downloader = new Downloader(new Downloader.DownloadListener() {
						@Override
						public void onDownloadComplate(boolean isSuccess, int progress, final String filePath) {
							// A failed completion shows a toast and reports -104; a success
							// installs the file at the path Downloader hands back, not at
							// filePathForSd.
							if(isSuccess){
								LogDebug.d(TAG,"onDownloadComplate: "+isSuccess);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
									if (filePath != null) {
										LogDebug.d(TAG, "file location " + filePath);
										DownloadApkUtils.start7Install(mActivity, filePath);
										if (listener != null) {
											listener.onDownloadSuccess();
										}
									} else {
										LogDebug.d(TAG, "download failed");
										ToastUtil.show(mActivity, R.string.request_permissions_fail);
										if (listener != null) {
											listener.onDownloadFailed("-102", "支付插件下载失败，文件路径为空");
										}
									}
								}else{
									//API 24 以下执行下面的，24 及以上执行上面的
									if (filePath != null) {
										LogDebug.d(TAG, "file location " + filePath);
										DownloadApkUtils.startInstall(mActivity, filePath);
										if (listener != null) {
											listener.onDownloadSuccess();
										}
									} else {
										LogDebug.d(TAG, "download failed");
										ToastUtil.show(mActivity, R.string.request_permissions_fail);
										if (listener != null) {
											listener.onDownloadFailed("-103", "支付插件下载失败，文件路径为空");
										}
									}
								}

							}else{
								LogDebug.d(TAG,"onDownloadComplate: "+isSuccess);
								ToastUtil.show(mActivity, R.string.request_permissions_fail);
								if (listener != null) {
									listener.onDownloadFailed("-104", "支付插件下载失败，请重试");
								}
							}

						}

						@Override
						public void onDownloadFailed(String code,String message) {
							if (listener != null) {
								listener.onDownloadFailed(code, message);
							}
						}

						// Progress is forwarded as received, so the caller sees the live download
						// percentage here rather than the single 100 of the local-file branch.
						@Override
						public void updateProgress(int progress) {
							Log.d(TAG, "updateProgress: " + progress);
							if (listener != null) {
								listener.onDownloadProgress(progress);
							}
						}
					});
					// Starts the download; success, failure and progress all arrive later through
					// the listener built above.
					downloader.startDownload(downloadUrl, filePathForSd);
				}
			}
		}catch (Exception e){
			// Any exception in the steps above, including file or install errors, ends here as
			// failure code -105 with the exception text appended.
			e.printStackTrace();
			ToastUtil.show(mActivity, R.string.request_permissions_fail);
			if (listener != null) {
				listener.onDownloadFailed("-105", "支付插件下载失败，请重试" + e);
			}
		}
	}

/**
 * 校验和获取权限
 */

	private static List<String> refusedList;
	/**
	 * Read and write storage are checked together; only the ones still denied are requested.
	 */
	private static String[] permissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,//存储读
			Manifest.permission.WRITE_EXTERNAL_STORAGE//存储写
	};

	/**
	 * Below Android M (API 23), permissions are granted at install, so the method goes straight
	 * back to downloadPayPluginAPK.
	 */
	private static void checkPermissions(Activity activity, int versionCode, String downloadUrl, OnDownloadListener listener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Cleared on each call so denials from an earlier check are not requested again.
			refusedList = null;
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(activity.getApplication(), permission)== PackageManager.PERMISSION_DENIED) {
					if (refusedList == null) {
						refusedList = new ArrayList<>();
					}
					refusedList.add(permission);
				}
			}

			if (refusedList != null && refusedList.size()>0) {
				// Only the permission request is sent here; the download does not continue until
				// the caller invokes downloadPayPluginAPK again.
				ActivityCompat.requestPermissions(activity, refusedList.toArray(new String[0]),REQUEST_CODE);
			} else {
				// All permissions are granted, so the download restarts; downloadPayPluginAPK now
				// passes its permission check and goes to the else branch.
				downloadPayPluginAPK(activity,versionCode, downloadUrl, listener);
			}
		} else {
			downloadPayPluginAPK(activity, versionCode, downloadUrl, listener);
		}
	}


	/**
	 * Sets up logging the same way as the payment entry points, then leaves the installed-version
	 * check against versionCode to YKSSPayActivity.checklaunch, which reports through the
	 * listener.
	 */
	public static void checkPluginHasInstall(Activity activity, int versionCode, OnCheckInstallListener listener) {
		LogDebug.setExternalPath(activity.getExternalCacheDir().getPath());
		LogDebug.d(TAG, "checkPluginHasInstall");
		YKSSPayActivity.checklaunch(activity, versionCode, listener);
	}
}
