/*
 * Reads the system status bar height and switches the status bar to dark icons.
 */
package com.aries.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

public class BarUtils {
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's dimen resource by name; an id of 0 means it was not found, so
        // the height is then 0 pixels.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Dark status-bar icons for a light background. */
    public static void StatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
