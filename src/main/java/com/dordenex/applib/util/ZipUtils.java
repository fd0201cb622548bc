/*
 * Writes a file or a directory tree into one zip archive: zipFile opens the output and passes the
 * root to add, which recurses through directories and copies each file in 8 KB chunks. Any
 * IOException along the way makes zipFile return false.
 */
package com.dordenex.applib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /** Zips a file or a whole directory into zipFile. */
    public static boolean zipFile(File src, File zipFile) {
        if (src == null || zipFile == null || !src.exists()) return false;
        // If the parent cannot be created, opening the stream throws and false is returned.
        if (zipFile.getParentFile() != null) zipFile.getParentFile().mkdirs();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            add(src, "", zos);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void add(File f, String prefix, ZipOutputStream zos) throws IOException {
        // Names nest under the root's own name: zipping a folder dir that holds a.txt gives the
        // entry "dir/a.txt".
        String name = prefix + f.getName();
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            // An empty directory, or one whose listing fails, still gets a trailing-slash entry so
            // it appears in the archive.
            if (files == null || files.length == 0) {
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
            } else for (File c : files) add(c, name + "/", zos);
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) zos.write(buf, 0, n);
        }
        zos.closeEntry();
    }
}
