/*
 * Shares one main-thread Handler and one lazily created cached thread pool; runOnUiThread runs the
 * task inline on the main looper and posts it otherwise.
 */
package com.dordenex.applib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ExecutorService sIo;

    public static Handler getMainHandler() {
        return MAIN;
    }

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    /**
     * Synchronized so two first calls cannot each create a pool.
     */
    public static synchronized ExecutorService getIoPool() {
        if (sIo == null) sIo = Executors.newCachedThreadPool();
        return sIo;
    }
}
