/*
 * Every call reaches the same private preferences file through GlobalContext, so
 * GlobalContext.setAppContext must run first. Reads return the given default when a key is
 * missing. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.lantalio.common.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantalio.common.util.utils.GlobalContext;

/** Static access to the app's one SharedPreferences file. */
public class PreferenceHelper {
    public static final String PREFERENCE_NAME = "aries_preferences";

    /**
     * Looked up on every call; the platform returns the same instance for the same file name.
     */
    private static SharedPreferences sp() {
        return GlobalContext.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key stored with another type makes the typed getters throw ClassCastException instead of
     * returning the default.
     */
    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * Like the setters, it goes through apply, so a following get returns the default straight
     * away.
     */
    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
