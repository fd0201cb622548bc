/*
 * Does the same dp and screen-size conversions as DensityUtil, but reads them from the given
 * Context's resources.
 */
package com.aries.common.util;

import android.content.Context;

public class ScreenUtils {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest before the int cast.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
