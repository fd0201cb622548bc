/*
 * request finds which permissions are still denied and answers at once when none are. Otherwise it
 * passes the denied list to the optional explain step, then to ask, which attaches a
 * RequestFragment to the top activity. The fragment asks in onCreate, reports through its owner's
 * callback and removes itself. Because the fragment calls back into the builder instance, callback
 * must be set before request.
 */
package com.dordenex.applib.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: permission(...).explain(...).callback(...).request(). The request is made
 * from the top activity (a FragmentActivity) through a hidden fragment that receives the result.
 */
public class PermissionUtils {
    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    /** Lets the app explain the denied permissions, then go on (or not) with the request. */
    public interface OnExplainListener {
        /**
         * The listener must call start: true goes on to the system request, false reports
         * onDenied; until it is called, nothing is reported.
         */
        void explain(@NonNull Activity activity, @NonNull List<String> denied, @NonNull ShouldRequest shouldRequest);

        interface ShouldRequest {
            void start(boolean goOn);
        }
    }

    /**
     * Kept as given; request checks each one again when it runs.
     */
    private final String[] permissions;
    private OnExplainListener explainListener;
    private SimpleCallback callback;

    private PermissionUtils(String... permissions) {
        this.permissions = permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    /**
     * True for no arguments; one permission not granted makes it false.
     */
    public static boolean isGranted(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.app(), p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean isGrantedDrawOverlays() {
        // Before API 23 (M) drawing overlays needs no runtime grant, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(Utils.app());
    }

    public static void launchAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + Utils.app().getPackageName()));
        // NEW_TASK is needed because the intent starts from the context Utils.app() returns rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.app().startActivity(intent);
    }

    public PermissionUtils explain(OnExplainListener listener) {
        this.explainListener = listener;
        return this;
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        final List<String> denied = new ArrayList<>();
        // Only the still-denied permissions are asked for, so the callback's result covers just
        // those.
        for (String p : permissions) if (!isGranted(p)) denied.add(p);
        if (denied.isEmpty()) {
            if (callback != null) callback.onGranted();
            return;
        }
        final Activity top = ActivityUtils.getTopActivity();
        // Without a FragmentActivity on top there is nowhere to attach the fragment, so the
        // request goes straight to onDenied.
        if (!(top instanceof FragmentActivity)) {
            if (callback != null) callback.onDenied();
            return;
        }
        if (explainListener != null) {
            explainListener.explain(top, denied, goOn -> {
                if (goOn) ask((FragmentActivity) top, denied);
                else if (callback != null) callback.onDenied();
            });
        } else {
            ask((FragmentActivity) top, denied);
        }
    }

    private void ask(FragmentActivity activity, List<String> denied) {
        RequestFragment f = new RequestFragment();
        f.owner = this;
        // Owner and list travel in plain fields, not arguments, and are set before the commit so
        // onCreate can read them.
        f.asked = denied.toArray(new String[0]);
        // The transaction runs at once rather than being posted; the state-loss variant avoids an
        // exception when the activity has already saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(f, "PermissionUtils").commitNowAllowingStateLoss();
    }

    /** Hidden fragment that asks and reports back. */
    public static class RequestFragment extends Fragment {
        PermissionUtils owner;
        String[] asked;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the framework recreates, after a configuration change for example, has
            // lost these fields, so it removes itself without reporting.
            if (asked == null) {
                remove();
                return;
            }
            // Request code 1 is fixed, and the result handler ignores it because each fragment
            // asks only once.
            requestPermissions(asked, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            // An empty result, which the system gives when the request is interrupted, counts as
            // denied; onGranted needs every entry to be PERMISSION_GRANTED.
            boolean all = results.length == perms.length && results.length > 0;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            if (owner != null && owner.callback != null) {
                if (all) owner.callback.onGranted();
                else owner.callback.onDenied();
            }
            remove();
        }

        private void remove() {
            // isAdded skips removal when the fragment is no longer attached, and the state-loss
            // commit lets removal run after the activity saved its state.
            if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
