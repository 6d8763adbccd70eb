/*
 * Sends one local image to the Douyin app, either as a regular post or as a daily entry, and
 * passes the app's answer to one registered ShareCallback. shareImage picks the path from the
 * channel name. Both paths check the API and the file, turn the file into a FileProvider content
 * URI readable by three app packages, then build a Share.Request and send it. The result comes
 * back later through onShareResp, which maps the response code to success, cancel or failure. A
 * single lazily created instance holds the callback, so each setShareCallback replaces the
 * previous listener for every later result.
 */
package com.zalmenix.sdk.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.unity3d.player.UnityPlayer;
import com.zalmenix.sdk.error.YKError;

import java.io.File;
import java.util.ArrayList;

public class DouYinShare {

    private final String TAG = "YKSS-DouYinShare";

    /**
     * Holds one listener at a time. When it is null, every outcome is dropped, validation failures
     * included.
     */
    private ShareCallback callback;
    private static volatile DouYinShare instance;

    private DouYinShare() {
    }

    public void setShareCallback(ShareCallback shareCallback) {
        callback = shareCallback;
    }

    /**
     * Accepts only "douyin_post" and "douyin_daily". Any other name fails with the invalid-channel
     * error before the file is checked. A null channel throws NullPointerException from the string
     * switch.
     */
    public void shareImage(Context context, String imagePath, String shareChannel) {
        switch (shareChannel) {
            case "douyin_post":
                shareImageToPost(context, imagePath, shareChannel);
                break;
            case "douyin_daily":
                shareImageToDaily(context, imagePath);
                break;
            default:
                onShareFail(YKError.ERROR_SHARE_MESSAGE_CHANNEL_INVALID);
                break;
        }
    }

    /**
     * The API is created from the current Unity activity, while the given context supplies the
     * FileProvider authority and grants the permissions. The checks run in this order: API
     * present, non-empty path, file exists, FileProvider support, Android 7.0 (API 24) or later.
     * The first check that fails reports its error and nothing is sent.
     */
    public void shareImageToPost(Context context, String imagePath, String shareChannel) {
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(UnityPlayer.currentActivity);
        if (douYinOpenApi == null) {
            onShareFail(YKError.ERROR_SHARE_API_FAILED);
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            onShareFail(YKError.ERROR_SHARE_MESSAGE_IMAGE_INVALID);
            return;
        }
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            onShareFail(YKError.ERROR_SHARE_MESSAGE_IMAGE_INVALID);
            return;
        }

        // The post path and the daily path set different state strings, which marks which one
        // built the request.
        Share.Request request = new Share.Request();
        request.mState = "DouYinShareImageToPost";

        if(douYinOpenApi.isShareSupportFileProvider()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ArrayList<String> imagePathList = new ArrayList<String>();
                // The authority is the app's package name plus ".fileprovider", so a matching
                // provider must be declared; FileProvider throws IllegalArgumentException if the
                // file lies outside its configured paths. The same read grant then goes to all
                // three listed packages so whichever one handles the share can open the URI.
                Uri imagePathUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);

                //            com.ss.android.ugc.aweme     抖音
                //            com.ss.android.ugc.aweme.lite     抖音极速版
                //            com.ss.android.ugc.live   抖音火山版

                context.grantUriPermission("com.ss.android.ugc.aweme", imagePathUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.ss.android.ugc.aweme.lite", imagePathUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.ss.android.ugc.live", imagePathUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The list holds exactly one entry: the content URI string, not the file path.
                imagePathList.add(imagePathUri.toString());
                ImageObject imageObject = new ImageObject();
                imageObject.mImagePaths = imagePathList;

                MediaContent mediaContent = new MediaContent();
                mediaContent.mMediaObject = imageObject;
                request.mMediaContent = mediaContent;

                // Sets shareToPublish only when the installed app reports support; otherwise the
                // field keeps its default.
                if (douYinOpenApi.isAppSupportShareToPublish()) {
                    request.shareToPublish = true;
                }

                // share() only dispatches the request; success or failure arrives later through
                // onShareResp.
                douYinOpenApi.share(request);
            }else{
                // A system below Android 7.0 reports the same version error as missing
                // FileProvider support. No path-based fallback is attempted.
                onShareFail(YKError.ERROR_SHARE_VERSION_NOT_SUPPORT);
            }
        } else {
            onShareFail(YKError.ERROR_SHARE_VERSION_NOT_SUPPORT);
        }
    }

    /**
     * Uses the same checks, URI handling and grants as shareImageToPost. It differs in three ways:
     * its state string, choosing the daily target, and never setting shareToPublish.
     */
    public void shareImageToDaily(Context context, String imagePath){
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(UnityPlayer.currentActivity);
        if (douYinOpenApi == null) {
            onShareFail(YKError.ERROR_SHARE_API_FAILED);
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            onShareFail(YKError.ERROR_SHARE_MESSAGE_IMAGE_INVALID);
            return;
        }
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            onShareFail(YKError.ERROR_SHARE_MESSAGE_IMAGE_INVALID);
            return;
        }

        Share.Request request = new Share.Request();
        request.mState = "DouYinShareImageToDaily";

        if(douYinOpenApi.isShareSupportFileProvider()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ArrayList<String> imagePathList = new ArrayList<String>();
                Uri imagePathUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);

                //            com.ss.android.ugc.aweme     抖音
                //            com.ss.android.ugc.aweme.lite     抖音极速版
                //            com.ss.android.ugc.live   抖音火山版

                context.grantUriPermission("com.ss.android.ugc.aweme", imagePathUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.ss.android.ugc.aweme.lite", imagePathUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.ss.android.ugc.live", imagePathUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imagePathList.add(imagePathUri.toString());
                ImageObject imageObject = new ImageObject();
                imageObject.mImagePaths = imagePathList;

                MediaContent mediaContent = new MediaContent();
                mediaContent.mMediaObject = imageObject;
                request.mMediaContent = mediaContent;

                // 分享到日常
                request.shareToType = 1;

                douYinOpenApi.share(request);
            }else{
                onShareFail(YKError.ERROR_SHARE_VERSION_NOT_SUPPORT);
            }
        } else {
            onShareFail(YKError.ERROR_SHARE_VERSION_NOT_SUPPORT);
        }

    }

    /**
     * Code 0 means success. Code -2 means cancellation, which is reported through onFailed with
     * the cancel error, not through onCancel. Any other code fails, with a log text made of the
     * sub-code and its table text. For example, subErrorCode 20006 gives "20006 网络出错", and a
     * sub-code not in the table gives its number followed by "null".
     */
    public void onShareResp(Share.Response resp) {
        switch (resp.errorCode) {
            case 0:
                onShareSuccess();
                break;
            case -2:
                onShareFail(YKError.ERROR_SHARE_CANCEL);
                break;
            default:
                // The log text lives on a shared error constant. It is set just for this callback
                // and restored right after, so it does not leak into later failures.
                String logMsg = YKError.ERROR_SHARE_FAILED.getLogMsg();
                YKError.ERROR_SHARE_FAILED.setLogMsg(resp.subErrorCode + " " + DouYinErrorCodeUtil.getErrorMessage(resp.subErrorCode));
                onShareFail(YKError.ERROR_SHARE_FAILED);
                YKError.ERROR_SHARE_FAILED.setLogMsg(logMsg);
                break;
        }
    }

    /**
     * Reads the code, message and log text at call time, so a log text set just before the call is
     * what the listener receives.
     */
    private void onShareFail(YKError error) {
        if (callback != null) {
            callback.onFailed(error.getCode(), error.getMsg(), error.getLogMsg());
        }
    }

    private void onShareSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Uses double-checked locking. The volatile field lets the unlocked first read see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static DouYinShare getInstance() {
        if (instance == null) {
            synchronized (DouYinShare.class) {
                if (instance == null) {
                    instance = new DouYinShare();
                }
            }
        }
        return instance;
    }

}
