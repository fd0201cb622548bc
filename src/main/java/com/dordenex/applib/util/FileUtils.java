/*
 * File helpers that answer null, false or an empty list for blank paths and missing files instead
 * of throwing. delete and deleteAllInDir call each other to walk a directory tree depth first.
 */
package com.dordenex.applib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {
    public static File getFileByPath(String path) {
        // A blank or whitespace-only path gives null, which isFileExists reads as absent,
        // deleteAllInDir as failure and listFilesInDir as empty.
        return path == null || path.trim().length() == 0 ? null : new File(path);
    }

    public static boolean isFileExists(String path) {
        return isFileExists(getFileByPath(path));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /** Deletes a file, or a directory with all it holds. */
    public static boolean delete(File file) {
        if (file == null) return false;
        // A file that is already gone counts as deleted.
        if (!file.exists()) return true;
        // Children go first because File.delete removes only empty directories; the result of
        // emptying is not checked, so the final delete reports any leftover.
        if (file.isDirectory()) deleteAllInDir(file);
        return file.delete();
    }

    public static boolean deleteAllInDir(String dirPath) {
        return deleteAllInDir(getFileByPath(dirPath));
    }

    private static boolean deleteAllInDir(File dir) {
        if (dir == null || !dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        boolean ok = true;
        // Goes on after a failure and returns false if any entry could not be deleted.
        if (files != null) for (File f : files) ok &= delete(f);
        return ok;
    }

    public static List<File> listFilesInDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    public static boolean copy(File src, File dest) {
        if (src == null || dest == null || !src.exists()) return false;
        // Missing parent directories are created, and an existing dest is overwritten.
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
