/*
 * Blends two ARGB colours channel by channel.
 */
package com.aries.common.util;

import android.graphics.Color;

public class ColorEvaluateUtil {
    /** The ARGB colour fraction (0..1) of the way from start to end. */
    public static int evaluate(float fraction, int start, int end) {
        // Clamped so the result stays between the two colours. For example, fraction 0.5 for alpha
        // 0 to 255 gives (int) 127.5 = 127, truncated down.
        fraction = Math.max(0f, Math.min(1f, fraction));
        return Color.argb(
                (int) (Color.alpha(start) + (Color.alpha(end) - Color.alpha(start)) * fraction),
                (int) (Color.red(start) + (Color.red(end) - Color.red(start)) * fraction),
                (int) (Color.green(start) + (Color.green(end) - Color.green(start)) * fraction),
                (int) (Color.blue(start) + (Color.blue(end) - Color.blue(start)) * fraction));
    }
}
