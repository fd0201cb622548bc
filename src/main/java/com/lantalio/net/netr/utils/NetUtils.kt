package com.lantalio.net.netr.utils

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {
    /** True when the device has an active, connected network. */
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }
}
