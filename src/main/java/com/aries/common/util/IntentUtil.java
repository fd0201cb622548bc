/*
 * Every getter falls back to def for a null intent; the typed getters rely on Intent's own default
 * for a missing key.
 */
package com.aries.common.util;

import android.content.Intent;

/** Intent extras with a default for a null intent or a missing key. */
public class IntentUtil {
    public static String getStringExtra(Intent intent, String key, String def) {
        // Besides a missing key, an extra whose value is null or not a String also yields def.
        if (intent == null || !intent.hasExtra(key)) return def;
        String v = intent.getStringExtra(key);
        return v == null ? def : v;
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean def) {
        return intent == null ? def : intent.getBooleanExtra(key, def);
    }

    public static long getLongExtra(Intent intent, String key, long def) {
        return intent == null ? def : intent.getLongExtra(key, def);
    }

    public static int getIntExtra(Intent intent, String key, int def) {
        return intent == null ? def : intent.getIntExtra(key, def);
    }
}
