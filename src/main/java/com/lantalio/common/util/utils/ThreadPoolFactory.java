/*
 * Lazily builds one fixed pool the size of the processor count but at least two threads, for
 * example 2 on one core and 8 on eight.
 */
package com.lantalio.common.util.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolFactory {
    private static ExecutorService sDefault;

    /** A shared pool for short background jobs. */
    public static synchronized ExecutorService getDefaultThreadPool() {
        if (sDefault == null) sDefault = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        return sDefault;
    }
}
