/*
 * Converts between dp and pixels with the display density, rounding to the nearest whole number by
 * adding 0.5 before truncating.
 */
package cn.obvivex.pregnant.Common.utils;

import android.content.Context;

public class DenisityUtil {
    public static int dip2px(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // For example, 3dp at density 1.5 is 4.5 + 0.5, which gives 5px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(Context ctx, float px) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }
}
