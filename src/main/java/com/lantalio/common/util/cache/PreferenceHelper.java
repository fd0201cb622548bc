package com.lantalio.common.util.cache;

import android.app.Application;
import android.content.Context;

/** Minimal copy (helper h2) so the base classes compile; h3 owns the full class. */
public class PreferenceHelper {
    public static final String PREFERENCE_NAME = "aries_preferences";

    public static String getString(String key, String defValue) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
