package com.aries.common.util;

import java.io.File;

public class FileUtils {
    /** Deletes a downloaded video: the file, or the directory with everything in it. */
    public static boolean deleteVideoDir(String path) {
        if (path == null) return false;
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        if (!f.exists()) return false;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        return f.delete();
    }
}
