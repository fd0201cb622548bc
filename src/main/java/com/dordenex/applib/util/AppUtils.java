/*
 * Reads the app's package info and label through the package manager of the context that
 * Utils.app() returns. The version getters turn a failed lookup into a fallback value instead of
 * throwing.
 */
package com.dordenex.applib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class AppUtils {
    /**
     * Returns null when the lookup throws, and both version getters check for that.
     */
    private static PackageInfo info() {
        Context c = Utils.app();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo pi = info();
        // Empty string when the info or its version name is missing.
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo pi = info();
        // -1 marks a failed lookup.
        return pi == null ? -1 : pi.versionCode;
    }

    public static String getAppName() {
        Context c = Utils.app();
        ApplicationInfo ai = c.getApplicationInfo();
        return String.valueOf(c.getPackageManager().getApplicationLabel(ai));
    }

    /** True while one of the app's activities is started. */
    public static boolean isAppForeground() {
        return Utils.foreground();
    }
}
