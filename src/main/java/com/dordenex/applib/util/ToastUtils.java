/*
 * Shows toasts from any thread: showShort and showLong pass the Utils.app context and a duration
 * to show, which hops to the main looper when called from another thread.
 */
package com.dordenex.applib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    public static void showShort(CharSequence msg) {
        show(Utils.app(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence msg) {
        show(Utils.app(), msg, Toast.LENGTH_LONG);
    }

    /** Shows on the main thread from any thread; empty text is skipped. */
    public static void show(Context context, CharSequence msg, int duration) {
        // A null context also returns here, before any Runnable is built.
        if (context == null || TextUtils.isEmpty(msg)) return;
        // The application context is captured, so a posted toast holds no reference to an
        // activity.
        final Context app = context.getApplicationContext();
        Runnable r = () -> Toast.makeText(app, msg, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
