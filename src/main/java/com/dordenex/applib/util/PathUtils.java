/*
 * Returns absolute paths, as strings, of the app's cache directories and of shared external
 * storage folders.
 */
package com.dordenex.applib.util;

import android.os.Environment;

import java.io.File;

public class PathUtils {
    private static String path(File f) {
        // A null directory gives an empty string, e.g. an external cache while external storage is
        // unavailable. Callers must check for it before appending names.
        return f == null ? "" : f.getAbsolutePath();
    }

    public static String getInternalAppCachePath() {
        return path(Utils.app().getCacheDir());
    }

    public static String getExternalAppCachePath() {
        return path(Utils.app().getExternalCacheDir());
    }

    public static String getExternalStoragePath() {
        return path(Environment.getExternalStorageDirectory());
    }

    public static String getExternalDcimPath() {
        return path(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
    }

    public static String getExternalDownloadsPath() {
        return path(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    public static String getExternalDocumentsPath() {
        return path(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));
    }
}
