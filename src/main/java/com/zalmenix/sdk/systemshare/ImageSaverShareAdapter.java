/*
 * Handles an Image share request from Unity by saving the file at the given path to the system
 * photo album, and posts the outcome back through PostMessageToUnity. share resolves an Activity
 * and runs performSave on the UI thread. performSave validates the path, then either saves at once
 * or parks the path and asks PermissionManager for storage permission. The host must forward
 * permission results to the static onRequestPermissionsResult, which resumes the save or shows a
 * settings dialog. The Activity, parked path and reply metadata are static, so all instances share
 * them and they hold one request at a time.
 */
package com.zalmenix.sdk.systemshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.zalmenix.sdk.IShareAdapter;
import com.zalmenix.sdk.SharePlatform;
import com.zalmenix.sdk.ShareType;
import com.zalmenix.sdk.error.YKError;
import com.zalmenix.sdk.imagesaver.ImageSaver;
import com.zalmenix.sdk.messagechannel.PostMessageToUnity;
import com.zalmenix.sdk.messagechannel.message.MessageMeta;
import com.zalmenix.sdk.permission.PermissionManager;

import java.io.File;

import org.json.JSONObject;

/**
 * 图片保存分享适配器
 * 用于处理保存图片到系统相册的请求
 */
public class ImageSaverShareAdapter implements IShareAdapter {
    private static final String TAG = "ImageSaverShareAdapter";
    /**
     * Set by init, or later by share when still null, and then kept. A later share with a
     * different Activity context still uses the first one stored.
     */
    private static Activity currentActivity;
    /**
     * Non-null only while a save waits for the storage permission result. Save success, save
     * failure and either dialog button clear it back to null.
     */
    private static String pendingImagePath;
    /**
     * Replaced at the start of every share call. Every later response, including those from the
     * permission and dialog callbacks, is posted with whatever meta is stored here at that moment.
     */
    private static MessageMeta currentMeta;

    @Override
    public void init(Context context, JSONObject config) {
        Log.d(TAG, "初始化ImageSaver适配器");
        // 获取Unity当前Activity，如果context不为null则优先使用
        if (context instanceof Activity) {
            // Only an Activity context or a null context changes currentActivity. Any other
            // context, such as an application context, leaves it as it was.
            currentActivity = (Activity) context;
        } else if (context == null) {
            // 尝试获取Unity的当前Activity
            try {
                currentActivity = UnityPlayer.currentActivity;
            } catch (Exception e) {
                Log.w(TAG, "无法获取Unity当前Activity");
            }
        }
    }

    @Override
    public void share(Context context, JSONObject shareContent, MessageMeta meta) {
        currentMeta = meta;
        
        try {
            String shareType = shareContent.optString("shareType");
            String shareChannel = shareContent.optString("shareChannel");
            
            // Only the Image type is handled. Any other or missing shareType gets the
            // unsupported-type error below.
            if (TextUtils.equals(shareType, ShareType.Image.name())) {
                String imagePath = shareContent.optString("imagePath");
                
                // 执行保存图片到相册
                Log.d(TAG, "执行保存到相册操作");
                
                // 检查Activity实例是否可用
                if (currentActivity == null) {
                    if (context instanceof Activity) {
                        currentActivity = (Activity) context;
                    } else {
                        // 尝试获取Unity当前Activity
                        currentActivity = UnityPlayer.currentActivity;
                    }
                }
                
                if (currentActivity == null) {
                    Log.e(TAG, "无法获取Activity上下文");
                    PostMessageToUnity.postResponse(meta, 
                        PostMessageToUnity.generateErrorResult(
                            YKError.ERROR_SHARE_UNKNOWN.getCode(), 
                            "无法获取Activity上下文", 
                            "无法获取Activity上下文"));
                    return;
                }
                
                // 在UI线程中执行
                currentActivity.runOnUiThread(() -> {
                    // Runs later on the UI thread, after share has already returned. The result is
                    // posted from performSave or from the save callback.
                    performSave(context, imagePath);
                });
            } else {
                PostMessageToUnity.postResponse(meta, 
                    PostMessageToUnity.generateErrorResult(
                        YKError.ERROR_SHARE_UNKNOWN.getCode(), 
                        "不支持的分享类型", 
                        "不支持的分享类型"));
            }
        } catch (Exception e) {
            // e.getMessage() may be null, in which case both message fields of the posted error
            // are null.
            PostMessageToUnity.postResponse(meta, 
                PostMessageToUnity.generateErrorResult(
                    YKError.ERROR_SHARE_UNKNOWN.getCode(), 
                    e.getMessage(), 
                    e.getMessage()));
        }
    }

    private static void performSave(Context context, String imagePath) {
        try {
            // The checks run in the order empty path, missing file, not an image. Each failure
            // reports the first problem found and ends the request.
            if (TextUtils.isEmpty(imagePath)) {
                Log.e(TAG, "图片路径为空");
                PostMessageToUnity.postResponse(currentMeta, 
                    PostMessageToUnity.generateError(YKError.ERROR_SHARE_MESSAGE_IMAGE_INVALID));
                return;
            }
            
            // 检查文件是否存在
            if (!new File(imagePath).exists()) {
                Log.e(TAG, "文件不存在: " + imagePath);
                PostMessageToUnity.postResponse(currentMeta, 
                    PostMessageToUnity.generateError(YKError.ERROR_SHARE_IMAGE_DATA_FAILED));
                return;
            }
            
            // 检查是否是图片文件
            if (!ImageSaver.isImageFile(imagePath)) {
                Log.e(TAG, "不是有效的图片文件: " + imagePath);
                PostMessageToUnity.postResponse(currentMeta, 
                    PostMessageToUnity.generateErrorResult(
                        YKError.ERROR_SHARE_IMAGE_DATA_FAILED.getCode(), 
                        YKError.ERROR_SHARE_IMAGE_DATA_FAILED.getMsg(), 
                        "不是有效的图片文件"));
                return;
            }
            
            // 使用PermissionManager检查存储权限
            if (!PermissionManager.hasStoragePermission(currentActivity)) {
                // 没有权限，请求权限
                Log.d(TAG, "需要请求存储权限");
                // The request is parked here, and performSave returns without posting anything.
                // The response comes only after onRequestPermissionsResult is called.
                pendingImagePath = imagePath; // 保存路径，等权限结果回调后继续
                PermissionManager.requestStoragePermission(currentActivity);
                return;
            }
            
            // 有权限，直接保存
            saveImage(imagePath);
            
        } catch (Exception e) {
            Log.e(TAG, "保存图片失败", e);
            PostMessageToUnity.postResponse(currentMeta, 
                PostMessageToUnity.generateErrorResult(
                    YKError.ERROR_SHARE_UNKNOWN.getCode(), 
                    "保存图片失败", 
                    "保存图片失败"));
        }
    }

    private static void saveImage(String imagePath) {
        // Both callbacks post the outcome and then clear the parked path and meta, which ends the
        // request.
        ImageSaver.save(currentActivity, imagePath, new ImageSaver.SaveCallback() {
            @Override
            public void onSuccess(String savedPath) {
                Log.d(TAG, "图片保存成功: " + savedPath);
                PostMessageToUnity.postResponse(currentMeta, 
                    PostMessageToUnity.generateSuccessResult("图片保存成功", null));
                pendingImagePath = null;
                currentMeta = null;
            }

            @Override
            public void onFailure(YKError error) {
                Log.e(TAG, "图片保存失败: " + error);
                PostMessageToUnity.postResponse(currentMeta, 
                    PostMessageToUnity.generateError(error));
                pendingImagePath = null;
                currentMeta = null;
            }
        });
    }

    /**
     * Must be called from the host Activity's permission callback. Nothing else in this class
     * resumes a parked save.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "处理权限请求结果: " + requestCode);
        
        PermissionManager.handlePermissionResult(requestCode, permissions, grantResults, 
            new PermissionManager.PermissionCallback() {
                @Override
                public void onResult(boolean granted, String[] grantedPermissions, String[] deniedPermissions) {
                    // When no path is parked, neither a grant nor a denial does anything.
                    // Permission results unrelated to a save are therefore ignored here.
                    if (granted && pendingImagePath != null) {
                        // 权限已授予，继续保存
                        Log.d(TAG, "权限已授予，继续保存图片");
                        // The lambda reads pendingImagePath when it runs on the UI thread, not
                        // when it is queued.
                        currentActivity.runOnUiThread(() -> saveImage(pendingImagePath));
                    } else if (!granted) {
                        Log.e(TAG, "权限被拒绝");
                        if (pendingImagePath != null) {
                            showPermissionSettingsDialog();
                        }
                    }
                }
            });
    }

    /**
     * 显示权限设置对话框
     */
    private static void showPermissionSettingsDialog() {
        // Without an Activity no dialog can be built, so the permission error is posted at once.
        if (currentActivity == null) {
            PostMessageToUnity.postResponse(currentMeta, 
                PostMessageToUnity.generateError(YKError.ERROR_SHARE_PERMISSION_GRANT));
            return;
        }
        
        // The dialog cannot be cancelled, so it closes only through one of its two buttons, and
        // each button posts a response.
        new AlertDialog.Builder(currentActivity)
                .setTitle("将要保存图片到您的相册")
                .setCancelable(false)
                .setMessage("为了将精彩内容保存到您的手机相册，需要您开启「存储」权限以保存图片。")
                .setPositiveButton("去开启", (di, i) -> {
                    try {
                        // Opening the app settings still posts the permission error and ends the
                        // request. Returning from settings does not resume the save, so Unity has
                        // to send a new request.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", currentActivity.getPackageName(), null));
                        currentActivity.startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "打开设置页面失败", e);
                    }
                    PostMessageToUnity.postResponse(currentMeta, 
                        PostMessageToUnity.generateError(YKError.ERROR_SHARE_PERMISSION_GRANT));
                    pendingImagePath = null;
                    currentMeta = null;
                })
                .setNegativeButton("取消", (di, i) -> {
                    PostMessageToUnity.postResponse(currentMeta, 
                        PostMessageToUnity.generateError(YKError.ERROR_SHARE_PERMISSION_GRANT));
                    pendingImagePath = null;
                    currentMeta = null;
                })
                .show();
    }

    @Override
    public SharePlatform getPlatformType() {
        return SharePlatform.System;
    }

    /**
     * Always true, because saving uses only the system album and there is no external app to check
     * for.
     */
    @Override
    public boolean isPlatformInstalled(Context context) {
        // 系统平台总是可用
        return true;
    }

}
