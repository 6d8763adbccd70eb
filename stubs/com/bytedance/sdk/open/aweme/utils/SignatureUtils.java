// Stand-in for the Douyin open SDK's signature check: compares the MD5 of an installed package's
// signing certificate with the expected one.
package com.bytedance.sdk.open.aweme.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignatureUtils {

    public static boolean validateSign(Context context, String packageName, String md5) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b));
                }
                if (hex.toString().equalsIgnoreCase(md5)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
