/*
 * Adapts Unity share requests to the KuaiShou share helper. init ignores its JSON and only
 * initialises KuaiShouConfig, whose listener passes SDK responses on to KuaiShouShare. share
 * installs a callback on that helper so its success, failure or cancel becomes a response for the
 * request's MessageMeta. Image is the only accepted type; other types and thrown exceptions are
 * answered immediately with an error.
 */
package com.zalmenix.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zalmenix.sdk.error.YKError;
import com.zalmenix.sdk.messagechannel.PostMessageToUnity;
import com.zalmenix.sdk.messagechannel.message.MessageMeta;
import com.zalmenix.sdk.share.KuaiShouShare;
import com.zalmenix.sdk.share.ShareCallback;

import org.json.JSONObject;

public class KuaiShouShareAdapter implements IShareAdapter {
    @Override
    public void init(Context context, JSONObject jsonObject) {
        // 快手初始化等操作
        KuaiShouConfig.getInstance().init(context);
    }

    @Override
    public boolean isPlatformInstalled(Context context) {
        return KuaiShouConfig.getInstance().isKuaiShouInstalled(context);
    }

    @Override
    public void share(Context context, JSONObject jsonObject, MessageMeta meta) {
        try {
            String shareType = jsonObject.optString("shareType");
            String shareChannel = jsonObject.optString("shareChannel");
            // 快手分享调用，分享结果通过接口回调
            KuaiShouShare.getInstance().setShareCallback(new ShareCallback() {
                @Override
                public void onSuccess() {
                    PostMessageToUnity.postResponse(meta, PostMessageToUnity.generateSuccessResult("分享成功", null));
                }

                @Override
                public void onFailed(int error, String error_msg, String raw_message) {
                    PostMessageToUnity.postResponse(meta, PostMessageToUnity.generateErrorResult(error, error_msg, raw_message));
                }

                @Override
                public void onCancel() {
                    PostMessageToUnity.postResponse(meta, PostMessageToUnity.generateErrorResult(YKError.ERROR_SHARE_CANCEL.getCode(), "取消分享", "取消快手分享"));
                }
            });
            if (TextUtils.equals(shareType, ShareType.Image.name())) {
                String imagePath = jsonObject.optString("imagePath");
                KuaiShouShare.getInstance().shareImage(context, imagePath, shareChannel);
            } else {
                PostMessageToUnity.postResponse(meta,
                        PostMessageToUnity.generateErrorResult(YKError.ERROR_SHARE_MESSAGE_TYPE_INVALID.getCode(),
                                YKError.ERROR_SHARE_MESSAGE_TYPE_INVALID.getMsg(), "不支持的分享类型" + shareType));
            }
        } catch (Exception e) {
            // e.getMessage() fills both message fields, so an exception without a message passes
            // null for each.
            PostMessageToUnity.postResponse(meta,
                    PostMessageToUnity.generateErrorResult(YKError.ERROR_SHARE_UNKNOWN.getCode(),
                            e.getMessage(), e.getMessage()));
        }
    }

    @Override
    public SharePlatform getPlatformType() {
        return SharePlatform.KuaiShou;
    }
}
