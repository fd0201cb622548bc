/*
 * Maps an image file's EXIF orientation tag to a rotation in degrees.
 */
package com.aries.common.util;

import android.media.ExifInterface;

public class ImageDegreeUtils {
    /** The rotation (0, 90, 180, 270) recorded in the image's EXIF data. */
    public static int getBitmapDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                // Flipped or transposed orientations, and a missing tag (read as
                // ORIENTATION_NORMAL), fall through to 0.
                default: return 0;
            }
        } catch (Exception e) {
            // An unreadable file or path also yields 0.
            return 0;
        }
    }
}
