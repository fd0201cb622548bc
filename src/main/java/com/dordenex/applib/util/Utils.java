/*
 * Keeps the application context and an ordered list of its activities by hooking lifecycle
 * callbacks the first time app sees a given Application; top and foreground call app first, so the
 * hooks exist before any state is read.
 */
package com.dordenex.applib.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lantalio.common.util.utils.GlobalContext;

import java.util.LinkedList;

/** The app context and the stack of live activities, for the applib helpers. */
final class Utils {
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    /**
     * Started minus stopped activities; foreground reports whether this is above 0.
     */
    private static int started;
    private static Application registered;

    static Context app() {
        Context c = GlobalContext.getAppContext();
        register(c);
        return c;
    }

    static synchronized void register(Context c) {
        // The same instance or a non-Application context returns early, so each Application gets
        // the callbacks only once.
        if (registered == c || !(c instanceof Application)) return;
        registered = (Application) c;
        ACTIVITIES.clear();
        started = 0;
        ((Application) c).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Remove followed by addLast moves the activity to the end, so each activity appears
            // once and the latest created or resumed one comes last.
            @Override public void onActivityCreated(Activity a, Bundle b) { ACTIVITIES.remove(a); ACTIVITIES.addLast(a); }
            @Override public void onActivityStarted(Activity a) { started++; }
            @Override public void onActivityResumed(Activity a) { ACTIVITIES.remove(a); ACTIVITIES.addLast(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { started--; }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { ACTIVITIES.remove(a); }
        });
    }

    static Activity top() {
        app();
        // Scans from the end and skips finishing activities; an empty list, or one where all are
        // finishing, gives null.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity a = ACTIVITIES.get(i);
            if (!a.isFinishing()) return a;
        }
        return null;
    }

    static boolean foreground() {
        app();
        return started > 0;
    }
}
