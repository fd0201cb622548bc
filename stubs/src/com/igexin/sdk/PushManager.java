// Stand-in for the GeTui push SDK's com.igexin.sdk.PushManager. No GeTui server is reachable here: it
// records initialisation, the app's GTIntentService class and the bound alias; no push ever arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static PushManager instance;
    private Class<? extends GTIntentService> intentServiceClass;
    private String alias;
    private boolean initialized;

    public static synchronized PushManager getInstance() {
        if (instance == null) instance = new PushManager();
        return instance;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
    }

    /** Binds the alias (the app's uid) to this device; true when accepted. */
    public boolean bindAlias(Context context, String alias) {
        if (alias == null || alias.isEmpty()) return false;
        this.alias = alias;
        return true;
    }
}
