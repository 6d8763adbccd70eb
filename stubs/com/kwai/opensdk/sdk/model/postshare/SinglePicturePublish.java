// Stand-in for the Kwai open SDK's request that publishes one picture in the Kwai app.
package com.kwai.opensdk.sdk.model.postshare;

public class SinglePicturePublish {

    public static class Req extends PostShareReq {
        @Override
        public String getCommand() {
            return "single_picture_publish";
        }
    }
}
