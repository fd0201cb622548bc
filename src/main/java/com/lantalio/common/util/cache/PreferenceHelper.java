package com.lantalio.common.util.cache;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * MINIMAL version written by helper h1 so the network layer compiles; h3 owns the full class.
 * App-wide preferences in one SharedPreferences file of the running application.
 */
public class PreferenceHelper {
    private static SharedPreferences prefs() {
        return application().getSharedPreferences("aries_preferences", Context.MODE_PRIVATE);
    }

    @SuppressLint("PrivateApi")
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
