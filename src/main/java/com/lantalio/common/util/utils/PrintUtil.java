/*
 * Logs each map entry as "key = value" at debug level; a null map logs nothing.
 */
package com.lantalio.common.util.utils;

import java.util.Map;

public class PrintUtil {
    /** Logs the request parameters. */
    public static void printHashMap(Map<?, ?> map) {
        if (map == null) return;
        for (Map.Entry<?, ?> e : map.entrySet()) LogCatUtil.DLog("PrintUtil", e.getKey() + " = " + e.getValue());
    }
}
