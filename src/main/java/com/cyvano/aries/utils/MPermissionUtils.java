/*
 * Tracks one request at a time in static fields, so a new request replaces the code and listener
 * of an earlier one. request asks the system only for permissions not yet granted. When all are
 * granted, it calls the listener at once with no dialog. The activity must forward its results to
 * onRequestPermissionsResult, which matches them by request code. Each listener is notified once
 * and then cleared.
 */
package com.cyvano.aries.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests answered through a listener. The activity forwards its
 * onRequestPermissionsResult here.
 */
public class MPermissionUtils {
    /**
     * -1 until the first request.
     */
    private static int sRequestCode = -1;
    private static OnPermissionListener sListener;
    private static OnPermissionListener2 sListener2;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /** Like OnPermissionListener, with the permissions concerned. */
    public interface OnPermissionListener2 {
        void onPermissionGranted(String[] permissions);

        void onPermissionDenied(String[] permissions);
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean hasPermission(Context context, String... permissions) {
        return checkPermissions(context, permissions);
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        sListener = listener;
        // Clearing the other kind of listener means only this call's listener hears the result.
        sListener2 = null;
        request(activity, requestCode, permissions);
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener2 listener) {
        sListener2 = listener;
        sListener = null;
        request(activity, requestCode, permissions);
    }

    private static void request(Activity activity, int requestCode, String[] permissions) {
        sRequestCode = requestCode;
        List<String> denied = new ArrayList<>();
        // Example: asking for camera and audio with camera already granted sends only audio to the
        // system. The denied branch's listener then gets just that array back, while the
        // all-granted path passes the full array.
        for (String p : permissions) if (!checkPermissions(activity, p)) denied.add(p);
        if (denied.isEmpty()) {
            notifyResult(true, permissions);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result with another code is ignored, and the stored listener stays.
        if (requestCode != sRequestCode) return;
        // Empty results, which happen when the request is interrupted, count as denied.
        boolean all = grantResults.length > 0;
        for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
        notifyResult(all, permissions);
    }

    private static void notifyResult(boolean granted, String[] permissions) {
        // The listeners are copied and cleared before the call. A listener that starts a new
        // request from its callback therefore keeps its new registration, and the old listener is
        // never called twice.
        OnPermissionListener listener = sListener;
        OnPermissionListener2 listener2 = sListener2;
        sListener = null;
        sListener2 = null;
        if (listener != null) {
            if (granted) listener.onPermissionGranted();
            else listener.onPermissionDenied();
        }
        if (listener2 != null) {
            if (granted) listener2.onPermissionGranted(permissions);
            else listener2.onPermissionDenied(permissions);
        }
    }

    /** Explains the missing permission and offers the app's settings page. */
    public static void showTipsDialog(final Context context, String message) {
        // Shows nothing without a context.
        if (context == null) return;
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    // Opens this app's details page in system settings, where the user can grant
                    // the permission by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + context.getPackageName()));
                    context.startActivity(intent);
                })
                .show();
    }
}
