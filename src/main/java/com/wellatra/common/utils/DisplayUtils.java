/*
 * Converts dp and sp to pixels using the display metrics of the context's resources, and reads the
 * screen size in pixels. The other conversion methods all delegate to dp2px or sp2px.
 */
package com.wellatra.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/sp 与 px 换算，屏幕尺寸
 */
public class DisplayUtils {

    public static int dp2px(Context context, double dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, double dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, double dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, double sp) {
        // scaledDensity also follows the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** 字号(sp)转像素 */
    public static int toPixelSize(Context context, double sp) {
        return sp2px(context, sp);
    }

    public static int toPx(Context context, double dp) {
        return dp2px(context, dp);
    }
}
