/*
 * Shows toasts through the application context, skipping null contexts and empty text; showShort
 * needs no caller context.
 */
package com.aries.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.lantalio.common.util.utils.GlobalContext;

public class ToastUtils {
    /** Shows msg for duration (Toast.LENGTH_SHORT/LENGTH_LONG); empty messages are skipped. */
    public static void show(Context context, CharSequence msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // Using the application context keeps the toast from holding a reference to an Activity.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) return;
        // The string resource is resolved here, and then the same emptiness check applies.
        show(context, context.getString(resId), duration);
    }

    public static void showCenterToast(Context context, CharSequence msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShort(CharSequence msg) {
        show(GlobalContext.getAppContext(), msg, Toast.LENGTH_SHORT);
    }
}
