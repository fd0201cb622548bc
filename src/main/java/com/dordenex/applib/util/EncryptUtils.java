/*
 * Hashes text with the platform MessageDigest.
 */
package com.dordenex.applib.util;

import java.security.MessageDigest;

public class EncryptUtils {
    /** Upper-case hex MD5 of the UTF-8 text. */
    public static String encryptMD5ToString(String data) {
        // A null input, like any digest or encoding failure, gives an empty string.
        if (data == null) return "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // %02X pads each byte to two upper-case digits, so the 16-byte digest becomes 32
            // characters.
            for (byte b : d) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
