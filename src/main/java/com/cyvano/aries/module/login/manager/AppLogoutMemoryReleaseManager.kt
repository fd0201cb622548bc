package com.cyvano.aries.module.login.manager

import com.bumptech.glide.Glide
import com.lantalio.common.util.utils.GlobalContext

/**
 * Frees what a signed-in session kept in memory when the main screen goes away.
 */
object AppLogoutMemoryReleaseManager {

    @JvmStatic
    fun release() {
        Glide.get(GlobalContext.getAppContext()).clearMemory()
    }
}
