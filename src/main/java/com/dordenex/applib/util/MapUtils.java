/*
 * Builds maps from android.util.Pair arguments.
 */
package com.dordenex.applib.util;

import android.util.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MapUtils {
    @SafeVarargs
    public static <K, V> HashMap<K, V> newHashMap(Pair<K, V>... pairs) {
        HashMap<K, V> map = new HashMap<>();
        // Null pairs are skipped, and a repeated key keeps the value of its last pair.
        if (pairs != null) for (Pair<K, V> p : pairs) if (p != null) map.put(p.first, p.second);
        return map;
    }

    @SafeVarargs
    public static <K, V> Map<K, V> newUnmodifiableMap(Pair<K, V>... pairs) {
        // The returned view rejects changes.
        return Collections.unmodifiableMap(newHashMap(pairs));
    }
}
