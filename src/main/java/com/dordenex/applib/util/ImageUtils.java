/*
 * Decodes bitmaps from the app's resources or from files.
 */
package com.dordenex.applib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageUtils {
    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(Utils.app().getResources(), resId);
    }

    /** The file decoded with a power-of-two sample so it fits maxWidth x maxHeight. */
    public static Bitmap getBitmap(File file, int maxWidth, int maxHeight) {
        if (file == null) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight without allocating
        // pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), o);
        int sample = 1;
        while (o.outWidth / sample > maxWidth || o.outHeight / sample > maxHeight) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), o);
    }
}
