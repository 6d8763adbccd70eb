/*
 * Sends one local image to the Kuaishou apps through the API held by KuaiShouConfig and reports
 * the result to one registered ShareCallback. shareImage sends its single accepted channel to the
 * edit flow, and publishPicture builds the matching publish request. Both check the API and the
 * file. They pass a content URI when the Android version and the target app allow it, and the
 * absolute path otherwise, then send the request through the current Unity activity. The SDK's
 * answer comes back later through onShareResp, which maps its code to success, cancel, failure or
 * no callback at all.
 */
package com.zalmenix.sdk.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo;
import com.kwai.opensdk.sdk.model.postshare.SinglePictureEdit;
import com.kwai.opensdk.sdk.model.postshare.SinglePicturePublish;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.utils.KwaiPlatformUtil;
import com.unity3d.player.UnityPlayer;
import com.zalmenix.sdk.KuaiShouConfig;
import com.zalmenix.sdk.error.YKError;

import java.io.File;
import java.util.ArrayList;

public class KuaiShouShare {
    private static final String TAG = "YKSS-KuaiShouShare";

    /**
     * Holds one listener shared by all requests. With none set, every outcome is dropped.
     */
    private ShareCallback callback;
    private static volatile KuaiShouShare instance;

    public void setShareCallback(ShareCallback shareCallback) {
        callback = shareCallback;
    }

    private KuaiShouShare() {
    }

    /**
     * Any channel other than "kuaishou_post" fails with the invalid-channel error. A null channel
     * throws NullPointerException from the string switch.
     */
    public void shareImage(Context context, String imagePath, String shareChannel) {
        switch (shareChannel) {
            case "kuaishou_post":
                editPicture(context, imagePath);
                break;
            default:
                onShareFail(YKError.ERROR_SHARE_MESSAGE_CHANNEL_INVALID);
                break;
        }
    }

    /**
     * Reports the first failure in this order: API missing, empty path, file not found. Once those
     * pass, a request is always sent, even where content URIs cannot be used, because the absolute
     * path serves as the fallback.
     */
    public void publishPicture(Context context, String imagePath) {
        IKwaiOpenAPI iKwaiOpenAPI = KuaiShouConfig.getInstance().getApi();
        if (iKwaiOpenAPI == null) {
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

        SinglePicturePublish.Req req = new SinglePicturePublish.Req();
        req.sessionId = iKwaiOpenAPI.getOpenAPISessionId();
        req.transaction = "SinglePicturePublish";
        // Sets the platform array before the URI decision, because isAppSupportUri and
        // getPackageNameByReq both receive this request.
        req.setPlatformArray(new String[]{"kwai_app", "nebula_app"});

        req.mediaInfo = new PostShareMediaInfo();
        ArrayList<String> mMultiMediaAssetList = new ArrayList<>();
        // The absolute path is the default payload. It is replaced by a content URI string only on
        // Android 7.0 or later, and only when the API says the target app accepts URIs; on API 23,
        // for example, the path is sent as is.
        String finalPath = imageFile.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (iKwaiOpenAPI.isAppSupportUri(context, req)) {
                Uri imagePathUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
                // Read access goes to the single package the SDK resolves for this request. The
                // authority must match a provider the app declares.
                context.grantUriPermission(KwaiPlatformUtil.getPackageNameByReq(context, req), imagePathUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                finalPath = imagePathUri.toString();
            }
        }
        // Sends exactly one asset.
        mMultiMediaAssetList.add(finalPath);

        req.mediaInfo.mMultiMediaAssets = mMultiMediaAssetList;
        iKwaiOpenAPI.sendReq(req, UnityPlayer.currentActivity);
    }

    /**
     * Follows the same steps as publishPicture, but builds an edit request tagged
     * "SinglePictureEdit". This is the method that shareImage calls.
     */
    public void editPicture(Context context, String imagePath) {
        IKwaiOpenAPI iKwaiOpenAPI = KuaiShouConfig.getInstance().getApi();
        if (iKwaiOpenAPI == null) {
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

        SinglePictureEdit.Req req = new SinglePictureEdit.Req();
        req.sessionId = iKwaiOpenAPI.getOpenAPISessionId();
        req.transaction = "SinglePictureEdit";
        req.setPlatformArray(new String[]{"kwai_app", "nebula_app"});

        req.mediaInfo = new PostShareMediaInfo();
        ArrayList<String> mMultiMediaAssetList = new ArrayList<>();
        String finalPath = imageFile.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (iKwaiOpenAPI.isAppSupportUri(context, req)) {
                Uri imagePathUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
                context.grantUriPermission(KwaiPlatformUtil.getPackageNameByReq(context, req), imagePathUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                finalPath = imagePathUri.toString();
            }
        }
        mMultiMediaAssetList.add(finalPath);

        req.mediaInfo.mMultiMediaAssets = mMultiMediaAssetList;
        iKwaiOpenAPI.sendReq(req, UnityPlayer.currentActivity);
    }

    /**
     * Code -1 means cancellation and is reported through onFailed with the cancel error. Code 100
     * means success. Code 1 returns without any callback, so the listener hears nothing. Any other
     * code fails with the code and the SDK message as log text; for example, code 2 with errorMsg
     * "busy" gives "2 busy".
     */
    public void onShareResp(BaseResp resp) {
        switch (resp.errorCode) {
            case -1:
                onShareFail(YKError.ERROR_SHARE_CANCEL);
                break;
            case 1:
                break;
            case 100:
                onShareSuccess();
                break;
            default:
                // The log text is set on a shared error constant only for this callback, then
                // restored.
                String logMsg = YKError.ERROR_SHARE_FAILED.getLogMsg();
                YKError.ERROR_SHARE_FAILED.setLogMsg(resp.errorCode + " " + resp.errorMsg);
                onShareFail(YKError.ERROR_SHARE_FAILED);
                YKError.ERROR_SHARE_FAILED.setLogMsg(logMsg);
                break;
        }
    }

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
     * Creates the instance lazily, using double-checked locking on the volatile field.
     */
    public static KuaiShouShare getInstance() {
        if (instance == null) {
            synchronized (KuaiShouShare.class) {
                if (instance == null) {
                    instance = new KuaiShouShare();
                }
            }
        }
        return instance;
    }
}
