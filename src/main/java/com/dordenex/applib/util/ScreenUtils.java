/*
 * Reads the current display width and height, in pixels, from the resources of the Utils.app
 * context.
 */
package com.dordenex.applib.util;

public class ScreenUtils {
    public static int getScreenWidth() {
        return Utils.app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.app().getResources().getDisplayMetrics().heightPixels;
    }
}
