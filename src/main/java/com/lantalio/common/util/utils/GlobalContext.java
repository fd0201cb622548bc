package com.lantalio.common.util.utils;

import android.content.Context;

/** Holds the application context, set once by the Application at start. */
public class GlobalContext {
    private static Context sAppContext;

    public static void setAppContext(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
