/*
 * Sorts the active connection from ConnectivityManager's NetworkInfo into no network, ethernet,
 * Wi-Fi or other non-mobile types. For mobile networks it picks a generation from the subtype.
 */
package com.dordenex.applib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    public enum NetworkType { NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO }

    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) Utils.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        // No manager, no active network, or one that is not connected all count as NETWORK_NO.
        if (ni == null || !ni.isConnected()) return NetworkType.NETWORK_NO;
        if (ni.getType() == ConnectivityManager.TYPE_ETHERNET) return NetworkType.NETWORK_ETHERNET;
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) return NetworkType.NETWORK_WIFI;
        if (ni.getType() != ConnectivityManager.TYPE_MOBILE) return NetworkType.NETWORK_UNKNOWN;
        switch (ni.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR: return NetworkType.NETWORK_5G;
            case TelephonyManager.NETWORK_TYPE_LTE: return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN: return NetworkType.NETWORK_UNKNOWN;
            // Any mobile subtype not listed above, such as UMTS or HSPA, falls through to 3G.
            default: return NetworkType.NETWORK_3G;
        }
    }
}
