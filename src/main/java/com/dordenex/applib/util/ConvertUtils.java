/*
 * Converts dp or sp to whole pixels with the system metrics, rounding half up: 10dp at density
 * 2.75 gives 27.5 + 0.5, so 28.
 */
package com.dordenex.applib.util;

import android.content.res.Resources;

public class ConvertUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
