package com.dordenex.applib.util;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {
    /** The activity last created or resumed that is not finishing (needs AriesApplication's context). */
    public static Activity getTopActivity() {
        return Utils.top();
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clz) {
        activity.startActivity(new Intent(activity, clz));
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
