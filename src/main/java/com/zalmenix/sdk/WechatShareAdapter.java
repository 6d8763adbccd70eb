/*
 * Adapts Unity share requests to the WeChat share helper and is the only adapter here that accepts
 * text, image and web page shares. init picks this app's APP_ID out of the configuration, keyed by
 * package name, and initialises WechatConfig. share installs a callback on WechatShare that turns
 * its outcome into a response for the request's MessageMeta, then dispatches on shareType. Unknown
 * types and thrown exceptions are answered immediately with an error response.
 */
package com.zalmenix.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zalmenix.sdk.error.YKError;
import com.zalmenix.sdk.messagechannel.PostMessageToUnity;
import com.zalmenix.sdk.messagechannel.message.MessageMeta;
import com.zalmenix.sdk.share.ShareCallback;
import com.zalmenix.sdk.share.WechatShare;

import org.json.JSONObject;

public class WechatShareAdapter implements IShareAdapter {
    @Override
    public void init(Context context, JSONObject jsonObject) {
        try {
            JSONObject config = jsonObject.optJSONObject("WECHAT");
            if (config != null) {
                // Entries are keyed by package name, e.g. {"WECHAT":{"<package>":{"APP_ID":...}}},
                // so one config can hold app IDs for several package names; without a matching
                // entry WechatConfig stays uninitialised.
                JSONObject item = config.optJSONObject(context.getPackageName());
                if (item != null) {
                    String app_id = item.optString("APP_ID");
                    WechatConfig.getInstance().init(context, app_id);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isPlatformInstalled(Context context) {
        return WechatConfig.getInstance().isWechatInstalled(context);
    }

    @Override
    public void share(Context context, JSONObject jsonObject, MessageMeta meta) {
        try {
            String shareType = jsonObject.optString("shareType");
            String shareChannel = jsonObject.optString("shareChannel");
            // Set on the shared WechatShare instance before dispatch, so each share replaces the
            // earlier callback and later results go to this request's meta.
            WechatShare.getInstance().setShareCallback(new ShareCallback() {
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
                    PostMessageToUnity.postResponse(meta, PostMessageToUnity.generateErrorResult(YKError.ERROR_SHARE_CANCEL.getCode(), "取消分享", "取消微信分享"));
                }
            });
            // Each type reads its own JSON fields: text for Text, imagePath for Image, and
            // webPageUrl and title for WebPage; absent fields arrive as "" rather than null.
            if (TextUtils.equals(shareType, ShareType.Text.name())) {
                String text = jsonObject.optString("text");
                WechatShare.getInstance().shareText(context, text, shareChannel);
            } else if (TextUtils.equals(shareType, ShareType.Image.name())) {
                String imagePath = jsonObject.optString("imagePath");
                WechatShare.getInstance().shareImage(context, imagePath, shareChannel);
            } else if (TextUtils.equals(shareType, ShareType.WebPage.name())) {
                String url = jsonObject.optString("webPageUrl");
                String title = jsonObject.optString("title");
                WechatShare.getInstance().shareWebPage(context, url, title, shareChannel);
            } else  {
                PostMessageToUnity.postResponse(meta,
                        PostMessageToUnity.generateErrorResult(YKError.ERROR_SHARE_MESSAGE_TYPE_INVALID.getCode(),
                                YKError.ERROR_SHARE_MESSAGE_TYPE_INVALID.getMsg(), "不支持的分享类型" + shareType));
            }
        } catch (Exception e) {
            // getMessage() fills both message fields, so an exception without a message passes
            // null for each.
            PostMessageToUnity.postResponse(meta,
                    PostMessageToUnity.generateErrorResult(YKError.ERROR_SHARE_UNKNOWN.getCode(),
                            e.getMessage(), e.getMessage()));
        }
    }

    @Override
    public SharePlatform getPlatformType() {
        return SharePlatform.Wechat;
    }
}
