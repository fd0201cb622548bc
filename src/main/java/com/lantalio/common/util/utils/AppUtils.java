/*
 * Reads this app's package info for the version name and code, falling back to "" and 0 when the
 * lookup fails. It also checks whether a named package is installed and finds a user agent.
 */
package com.lantalio.common.util.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebSettings;

public class AppUtils {
    private static PackageInfo info(Context context) {
        try {
            // Flags 0 asks for the basic package info only; any failure becomes null, which both
            // version getters handle.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo pi = info(context);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo pi = info(context);
        return pi == null ? 0 : pi.versionCode;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that
            // exception is what returns false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The system web view's user agent, or the http.agent property. */
    public static String getUserAgent(Context context) {
        try {
            // Any exception here, for example when no web view provider is available, falls back
            // to the http.agent property, or "" if that is unset too.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String ua = System.getProperty("http.agent");
            return ua == null ? "" : ua;
        }
    }
}
