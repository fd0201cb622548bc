package com.aries.common.inject;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Builds rounded solid backgrounds for views from code. */
public class ViewBgShapeHelper {

    /** A rectangle with the given corner radius (px) and fill; a stroke only when its width is above 0. */
    public static Drawable getDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
