// Stand-in for EasyFloat 1.3.x (com.lzf.easyfloat.permission.PermissionUtils).
package com.lzf.easyfloat.permission

import android.content.Context
import android.provider.Settings

object PermissionUtils {
    /** Whether the app may draw over other apps. */
    @JvmStatic
    fun checkPermission(context: Context): Boolean = Settings.canDrawOverlays(context)
}
