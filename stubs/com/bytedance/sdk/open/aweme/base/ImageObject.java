// Stand-in for the Douyin open SDK's image content: the pictures to share, as URIs or paths.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class ImageObject {
    public ArrayList<String> mImagePaths;
}
