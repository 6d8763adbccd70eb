// Stand-in for the Kwai open SDK's request that opens one picture in the Kwai app's editor.
package com.kwai.opensdk.sdk.model.postshare;

public class SinglePictureEdit {

    public static class Req extends PostShareReq {
        @Override
        public String getCommand() {
            return "single_picture_edit";
        }
    }
}
