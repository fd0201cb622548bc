/*
 * Debug and error logging; a null message is logged as the text "null".
 */
package com.lantalio.common.util.utils;

import android.util.Log;

public class LogCatUtil {
    public static void DLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void ELog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
