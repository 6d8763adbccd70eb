/*
 * Converts between density-independent and pixel units using the context's display density, and
 * reads the default display's size in pixels.
 */
package com.brinoza.catchfish;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppUtils {

    /**
     * dp转px
     */
    public static int dp2px(Context context ,float dip){
        final float scale ;
        int num;
        try{
            scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
            // density 2.75 gives 27.5 + 0.5 = 28.
            num= (int) (dip * scale + 0.5f);
        }catch (Exception e){
            // If the density cannot be read, for example with a null context, the value comes back
            // unscaled and truncated, as if the density were 1.
            num= (int) (dip);
        }
        return num;
    }

    /**
     * px转dp
     */
    public static int px2dp(Context context , float pxValue) {
        final float scale ;
        int num;
        try{
            scale = context.getResources().getDisplayMetrics().density;
            num= (int) (pxValue / scale + 0.5f);
        }catch (Exception e){
            num= (int) (pxValue);
        }
        return num;
    }

    /**
     * 获取手机的屏幕宽度（像素）
     *
     * @return 手机的屏幕宽度（像素）
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Without a WindowManager the metrics are never filled, so the size returned is whatever
        // the fresh DisplayMetrics holds.
        if (wmManager != null) {
            wmManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }

    /**
     * 获取手机的屏幕高度（像素）
     *
     * @return 手机的屏幕高度（像素）
     */
    public static int getPhoneHeightPixels(Context context) {
        WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wmManager != null) {
            wmManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.heightPixels;
    }
}
