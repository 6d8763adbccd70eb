/*
 * Shares text, a local image or a web link to WeChat through the API held by WechatConfig, and
 * reports the result to one registered ShareCallback. A channel name chooses between the chat
 * scene and the Moments scene. For an image, the file is decoded to build a JPEG thumbnail, kept
 * under 32 KB where possible. The image itself is passed as either a content URI or the absolute
 * path, depending on the WeChat and Android versions. Each request carries a transaction tag made
 * of its kind plus the current time, and WeChat's answer arrives later through onShareResp.
 * writeBigImage and getBytesFromMipmap are standalone file and resource helpers.
 */
package com.zalmenix.sdk.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalmenix.sdk.WechatConfig;
import com.zalmenix.sdk.error.YKError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class WechatShare {

    private final String TAG = "YKSS-WechatShare";

    /**
     * Holds one listener, replaced by each setShareCallback call. With none set, outcomes are
     * dropped.
     */
    private ShareCallback callback;
    private static volatile WechatShare instance;

    private WechatShare() {
    }

    public void setShareCallback(ShareCallback shareCallback) {
        callback = shareCallback;
    }

    /**
     * Empty or null text fails before any request is built. The text fills both the text object
     * and the message description. Any channel other than Moments goes to a chat session.
     */
    public void shareText(Context context, String text, String shareChannel) {
        IWXAPI iwxapi = WechatConfig.getInstance().getApi();
        if (iwxapi == null) {
            onShareFail(YKError.ERROR_SHARE_API_FAILED);
            return;
        }
        if (TextUtils.isEmpty(text)) {
            onShareFail(YKError.ERROR_SHARE_MESSAGE_TEXT_INVALID);
            return;
        }
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = text;
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxTextObject;
        wxMediaMessage.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is "text" followed by the current epoch milliseconds, which marks the kind of
        // share.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = wxMediaMessage;
        req.scene = buildScene(shareChannel);
        iwxapi.sendReq(req);
    }

    /**
     * Checks the API first, then whether the bitmap can be decoded. An empty path, a missing file,
     * a directory and an undecodable image all end as the image-data error. The decoded bitmap is
     * used only for the thumbnail, while the full picture is sent by path or URI.
     */
    public void shareImage(Context context, String imagePath, String shareChannel) {
        IWXAPI iwxapi = WechatConfig.getInstance().getApi();
        if (iwxapi == null) {
            // The log text on the shared error constant is set only for this callback and restored
            // right after.
            String logMsg = YKError.ERROR_SHARE_API_FAILED.getLogMsg();
            // This failure carries a fixed log text instead of whatever the shared constant held
            // before.
            YKError.ERROR_SHARE_API_FAILED.setLogMsg("微信SDK初始化失败");
            onShareFail(YKError.ERROR_SHARE_API_FAILED);
            YKError.ERROR_SHARE_API_FAILED.setLogMsg(logMsg);
            return;
        }
        Bitmap bitmap = getBitmapFromPath(imagePath);
        if (bitmap == null) {
            onShareFail(YKError.ERROR_SHARE_IMAGE_DATA_FAILED);
            return;
        }

        // 微信版本 0x27000D00 及以上且系统为 Android 7.0 及以上时，通过 FileProvider 分享
        File imageFile = new File(imagePath);
        String finalPath = imageFile.getAbsolutePath();
        // Both conditions must hold. With an older WeChat or on Android below 7.0, the absolute
        // path is sent, and no URI or permission grant is made.
        boolean supportShareWithUri = iwxapi.getWXAppSupportAPI() >= 0x27000D00 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        if (supportShareWithUri) {
            Uri imagePathUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
            // Read access is granted only to the WeChat package, on a URI whose authority is the
            // package name plus ".fileprovider".
            context.grantUriPermission("com.tencent.mm", imagePathUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Log.d(TAG, "shareImage: " + imagePathUri.toString());
            finalPath = imagePathUri.toString();
        }

        WXImageObject wXImageObject = new WXImageObject();
        wXImageObject.imagePath = finalPath;

        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wXImageObject;

        // Builds the thumbnail from the already decoded bitmap; see makeWxThumb for the size
        // limit.
        wxMediaMessage.thumbData = makeWxThumb(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = wxMediaMessage;
        req.scene = buildScene(shareChannel);
        iwxapi.sendReq(req);
    }

    public void shareWebPage(Context context, String url, String title, String shareChannel) {
        IWXAPI iwxapi = WechatConfig.getInstance().getApi();
        if (iwxapi == null) {
            String logMsg = YKError.ERROR_SHARE_API_FAILED.getLogMsg();
            YKError.ERROR_SHARE_API_FAILED.setLogMsg("微信SDK初始化失败");
            onShareFail(YKError.ERROR_SHARE_API_FAILED);
            YKError.ERROR_SHARE_API_FAILED.setLogMsg(logMsg);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onShareFail(YKError.ERROR_SHARE_MESSAGE_URL_INVALID);
            return;
        }

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;
        // The constructor attaches the webpage object as the media. The title is not checked, so
        // it may be null.
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        wxMediaMessage.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = wxMediaMessage;
        req.scene = buildScene(shareChannel);
        iwxapi.sendReq(req);
    }

    /**
     * "wechat_friend" maps to chat and "wechat_moments" to the timeline. Any other value, null
     * included, falls back to chat, so an unknown channel never fails here.
     */
    private static int buildScene(String shareChannel) {
        if (TextUtils.equals(shareChannel, "wechat_friend")) {
            return SendMessageToWX.Req.WXSceneSession;
        } else if (TextUtils.equals(shareChannel, "wechat_moments")) {
            return SendMessageToWX.Req.WXSceneTimeline;
        }
        return SendMessageToWX.Req.WXSceneSession;
    }

    /**
     * Writes the bytes to a new wx_<millis>.jpg file in the app's external files directory and
     * returns that file. Try-with-resources closes the stream before the file is returned, and any
     * exception during creation or writing yields null.
     */
    public static File writeBigImage(Context ctx, byte[] data) {
        try {
            File file = new File(ctx.getExternalFilesDir(null), "wx_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data);
                fos.flush();
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the resource cannot be decoded as a bitmap; otherwise encodes it as JPEG
     * at full quality.
     */
    public byte[] getBytesFromMipmap(Context context, int mipmapId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), mipmapId);
        if (bitmap == null) return null;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        return outputStream.toByteArray();
    }

    /**
     * Scales to 200x200 whatever the source aspect ratio, then encodes JPEG starting at quality
     * 90. It steps down by 5 while the output exceeds 32768 bytes and quality is above 10, so
     * qualities run 90, 85, ... 10, for at most 17 encodings. If quality 10 is still over the
     * limit, that array is returned anyway.
     */
    public static byte[] makeWxThumb(Bitmap src) {
        int thumbSize = 200;
        int maxBytes = 32 * 1024;

        // 缩放到 200*200
        Bitmap thumb = Bitmap.createScaledBitmap(src, thumbSize, thumbSize, true);

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int quality = 90; // 起始质量
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);

        // 如果超过 32KB，就继续压缩
        while (out.size() > maxBytes && quality > 10) {
            // Resetting discards the previous attempt, so size() measures only the new encoding.
            out.reset();
            quality -= 5;
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }

        return out.toByteArray();
    }

    /**
     * Returns null for an empty or null path, a missing path or a directory. decodeFile itself
     * returns null for data it cannot decode, and any exception is printed and turned into null.
     */
    public static Bitmap getBitmapFromPath(String path) {
        if(TextUtils.isEmpty(path)){
            return null;
        }
        File imageFile = new File(path);
        if(imageFile.exists() && imageFile.isFile()){
            try{
                return BitmapFactory.decodeFile(path);
            }catch(Exception e){
                e.printStackTrace();
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * ERR_OK means success. A user cancel goes through onFailed with the cancel error. Other codes
     * log the code and errStr; for example, code -3 with errStr "send failed" gives "-3 send
     * failed".
     */
    public void onShareResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                onShareFail(YKError.ERROR_SHARE_CANCEL);
                break;
            case BaseResp.ErrCode.ERR_OK:
                onShareSuccess();
                break;
            default:
                String logMsg = YKError.ERROR_SHARE_FAILED.getLogMsg();
                YKError.ERROR_SHARE_FAILED.setLogMsg(resp.errCode + " " + resp.errStr);
                onShareFail(YKError.ERROR_SHARE_FAILED);
                YKError.ERROR_SHARE_FAILED.setLogMsg(logMsg);
                break;
        }
    }

    /**
     * Reads the code, message and log text when called, which is why callers set a temporary log
     * text just before and restore it after.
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
     * Uses double-checked locking. The volatile field lets the unlocked read see a fully
     * constructed instance.
     */
    public static WechatShare getInstance() {
        if (instance == null) {
            synchronized (WechatShare.class) {
                if (instance == null) {
                    instance = new WechatShare();
                }
            }
        }
        return instance;
    }

}
