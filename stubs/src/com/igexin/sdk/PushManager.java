// Stand-in for the GeTui push SDK's com.igexin.sdk.PushManager. No GeTui server is reachable here: once
// initialised with an intent service registered, it starts that service, which reports this process's
// pid and the device's client id (made here and kept in preferences); it records the bound alias. No push
// message ever arrives.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static PushManager instance;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean initialized;
    private String alias;

    public static synchronized PushManager getInstance() {
        if (instance == null) instance = new PushManager();
        return instance;
    }

    public void initialize(Context context) {
        initialized = true;
        startIntentService(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
        startIntentService(context);
    }

    /** Binds the alias (the app's uid) to this device; true when accepted. */
    public boolean bindAlias(Context context, String alias) {
        if (alias == null || alias.isEmpty()) return false;
        this.alias = alias;
        return true;
    }

    /** This device's client id, made once and kept. */
    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("clientid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", id).apply();
        }
        return id;
    }

    private void startIntentService(Context context) {
        if (initialized && intentServiceClass != null) {
            context.startService(new Intent(context, intentServiceClass));
        }
    }
}
