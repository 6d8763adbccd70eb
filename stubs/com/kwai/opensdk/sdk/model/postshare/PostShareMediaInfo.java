// Stand-in for the Kwai open SDK's media of a post: the pictures, as URIs or paths.
package com.kwai.opensdk.sdk.model.postshare;

import java.util.ArrayList;

public class PostShareMediaInfo {
    public ArrayList<String> mMultiMediaAssets;
}
