/*
 * An eagerly created singleton that asks the connectivity service about the active network through
 * GlobalContext, so the app context must be set first.
 */
package com.lantalio.common.util.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The kind of network the device is on. */
public class ConnectionUtil {
    public enum Type { NO, WIFI, MOBILE }

    private static final ConnectionUtil INSTANCE = new ConnectionUtil();

    public static ConnectionUtil getInstance() {
        return INSTANCE;
    }

    public Type getConnectedType() {
        Context context = GlobalContext.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network or one not yet connected each give NO. Any
        // connected type other than Wi-Fi, such as ethernet, counts as MOBILE.
        if (ni == null || !ni.isConnected()) return Type.NO;
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? Type.WIFI : Type.MOBILE;
    }
}
