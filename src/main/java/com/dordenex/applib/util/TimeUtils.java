/*
 * Formats a Date or epoch milliseconds with a pattern in the default locale; each call builds its
 * own SimpleDateFormat, so no formatter is shared across threads.
 */
package com.dordenex.applib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String millis2String(long millis, String pattern) {
        return date2String(new Date(millis), pattern);
    }
}
