/*
 * Formats counts in units of 万 and playing times for display.
 */
package com.cyvano.aries.utils;

import java.util.Locale;

public class DataUtil {
    /** Counts from 10000 up as "1.2万". */
    public static String generateTenThousandCount(int count) {
        if (count < 10000) return String.valueOf(count);
        // Example: 12345 / 10000f = 1.2345, which prints as "1.2万".
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    public static String generateTenThousandCount(String count) {
        try {
            return generateTenThousandCount(Integer.parseInt(count.trim()));
        } catch (Exception e) {
            // A null count throws on trim and gives "0". A non-numeric text such as "abc" is
            // returned unchanged.
            return count == null ? "0" : count;
        }
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from an hour up. */
    public static String formatPlayTime(int seconds) {
        // Example: 3725 gives h 1, m 2, s 5, shown as "01:02:05". 125 gives "02:05".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s) : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
