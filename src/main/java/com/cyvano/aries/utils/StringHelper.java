package com.cyvano.aries.utils;

public class StringHelper {
    /** The items joined with commas ("" for none). */
    public static String arrayToStr(Object[] array) {
        if (array == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(array[i]);
        }
        return sb.toString();
    }
}
