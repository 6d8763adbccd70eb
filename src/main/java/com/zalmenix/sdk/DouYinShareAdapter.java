/*
 * Connects a generic share request from Unity to the DouYin share helper. init reads APP_ID from
 * the "DOUYIN" block and configures DouYinConfig, and isPlatformInstalled defers to it. share
 * installs a callback that turns the helper's outcome into a response for the request's
 * MessageMeta. Only image sharing is accepted; every other type, and any exception thrown in
 * share, is answered at once with an error response.
 */
package com.zalmenix.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zalmenix.sdk.error.YKError;
import com.zalmenix.sdk.messagechannel.PostMessageToUnity;
import com.zalmenix.sdk.messagechannel.message.MessageMeta;
import com.zalmenix.sdk.share.DouYinShare;
import com.zalmenix.sdk.share.ShareCallback;

import org.json.JSONObject;

public class DouYinShareAdapter implements IShareAdapter {
    @Override
    public void init(Context context, JSONObject jsonObject) {
        try {
            // A missing "DOUYIN" block skips initialisation; exceptions are caught and dropped, so
            // init never throws to its caller.
            JSONObject config = jsonObject.optJSONObject("DOUYIN");
            if (config != null) {
                String app_id = config.optString("APP_ID");
                // 抖音初始化等操作
                DouYinConfig.getInstance().init(context, app_id);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isPlatformInstalled(Context context) {
        return DouYinConfig.getInstance().isDouYinInstalled();
    }

    @Override
    public void share(Context context, JSONObject jsonObject, MessageMeta meta) {
        try {
            String shareType = jsonObject.optString("shareType");
            String shareChannel = jsonObject.optString("shareChannel");
            // 抖音分享调用，分享结果通过接口回调
            DouYinShare.getInstance().setShareCallback(new ShareCallback() {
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
                    PostMessageToUnity.postResponse(meta, PostMessageToUnity.generateErrorResult(YKError.ERROR_SHARE_CANCEL.getCode(), "取消分享", "取消抖音分享"));
                }
            });
            // Fields absent from the JSON come back from optString as "", so a missing shareType
            // lands in the error branch with nothing appended after the message text.
            if (TextUtils.equals(shareType, ShareType.Image.name())) {
                String imagePath = jsonObject.optString("imagePath");
                DouYinShare.getInstance().shareImage(context, imagePath, shareChannel);
            } else {
                PostMessageToUnity.postResponse(meta,
                        PostMessageToUnity.generateErrorResult(YKError.ERROR_SHARE_MESSAGE_TYPE_INVALID.getCode(),
                                YKError.ERROR_SHARE_MESSAGE_TYPE_INVALID.getMsg(), "不支持的分享类型" + shareType));
            }
        } catch (Exception e) {
            PostMessageToUnity.postResponse(meta,
                            PostMessageToUnity.generateErrorResult(YKError.ERROR_SHARE_UNKNOWN.getCode(),
                                    e.getMessage(), e.getMessage()));
        }
    }

    @Override
    public SharePlatform getPlatformType() {
        return SharePlatform.DouYin;
    }
}
