/*
 * Writes a byte array or a UTF-8 string to a file, replacing its contents, and reports success as
 * a boolean instead of throwing. Each writer first makes sure the parent folder exists.
 */
package com.lantalio.common.util.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileIOUtils {
    private static boolean prepare(File file) {
        if (file == null) return false;
        File dir = file.getParentFile();
        // True when the file has no parent, the parent exists, or it could be created; a null file
        // fails.
        return dir == null || dir.exists() || dir.mkdirs();
    }

    public static boolean writeFileFromBytesByStream(File file, byte[] bytes) {
        if (bytes == null || !prepare(file)) return false;
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(bytes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean writeFileFromBytesByChannel(File file, byte[] bytes, boolean isForce) {
        if (bytes == null || !prepare(file)) return false;
        // Closing the channel also closes the stream it came from.
        try (FileChannel fc = new FileOutputStream(file).getChannel()) {
            fc.write(ByteBuffer.wrap(bytes));
            // force(true) also pushes the file's metadata to the storage device before returning.
            if (isForce) fc.force(true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean writeFileFromString(File file, String content) {
        // A null string returns false before the file is touched, just as null bytes do in the
        // writers.
        return content != null && writeFileFromBytesByStream(file, content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
