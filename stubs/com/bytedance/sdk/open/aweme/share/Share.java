// Stand-in for the Douyin open SDK's share request (type 3, sent to the Douyin app as intent
// extras) and share answer (type 4, read from the Douyin app's answer intent).
package com.bytedance.sdk.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {

    public static final int TYPE_REQUEST = 3;
    public static final int TYPE_RESPONSE = 4;
    public static final String KEY_STATE = "_douyin_open_state";
    public static final String KEY_IMAGE_PATHS = "_douyin_open_image_paths";
    public static final String KEY_SHARE_TO_PUBLISH = "_douyin_open_share_to_publish";
    public static final String KEY_SHARE_TO_TYPE = "_douyin_open_share_to_type";
    public static final String KEY_SUB_ERROR_CODE = "_douyin_open_sub_error_code";

    public static class Request extends BaseReq {
        public String mState;
        public MediaContent mMediaContent;
        public boolean shareToPublish;
        // 0: a post, 1: the daily
        public int shareToType;

        @Override
        public int getType() {
            return TYPE_REQUEST;
        }

        public void toBundle(Bundle bundle) {
            bundle.putInt(BaseResp.KEY_TYPE, getType());
            bundle.putString(KEY_STATE, mState);
            if (mMediaContent != null && mMediaContent.mMediaObject != null) {
                bundle.putStringArrayList(KEY_IMAGE_PATHS, mMediaContent.mMediaObject.mImagePaths);
            }
            bundle.putBoolean(KEY_SHARE_TO_PUBLISH, shareToPublish);
            bundle.putInt(KEY_SHARE_TO_TYPE, shareToType);
        }
    }

    public static class Response extends BaseResp {
        public int subErrorCode;
        public String state;

        public Response(Bundle bundle) {
            errorCode = bundle.getInt(KEY_ERROR_CODE);
            errorMsg = bundle.getString(KEY_ERROR_MSG);
            subErrorCode = bundle.getInt(KEY_SUB_ERROR_CODE);
            state = bundle.getString(KEY_STATE);
        }

        @Override
        public int getType() {
            return TYPE_RESPONSE;
        }
    }
}
