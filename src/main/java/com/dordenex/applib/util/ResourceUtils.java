/*
 * Resolves drawables and mipmap ids through the context from Utils.app, so callers pass no
 * Context.
 */
package com.dordenex.applib.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceUtils {
    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(Utils.app(), id);
    }

    public static int getMipmapIdByName(String name) {
        // Yields 0 when no mipmap has that name in this package.
        return Utils.app().getResources().getIdentifier(name, "mipmap", Utils.app().getPackageName());
    }
}
