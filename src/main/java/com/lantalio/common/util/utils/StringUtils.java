package com.lantalio.common.util.utils;

public class StringUtils {
    /** Null or blank text counts as empty. */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }
}
