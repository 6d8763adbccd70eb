// Stand-in for the Kwai open SDK's post request: a request with its media.
package com.kwai.opensdk.sdk.model.postshare;

import android.os.Bundle;

import com.kwai.opensdk.sdk.model.base.BaseReq;

public abstract class PostShareReq extends BaseReq {

    public static final String KEY_MEDIA = "kwai_open_media";

    public PostShareMediaInfo mediaInfo;

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        if (mediaInfo != null) {
            bundle.putStringArrayList(KEY_MEDIA, mediaInfo.mMultiMediaAssets);
        }
    }
}
