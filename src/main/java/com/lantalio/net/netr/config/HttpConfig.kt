package com.lantalio.net.netr.config

import com.lantalio.common.util.cache.PreferenceHelper

/**
 * Values the client and its users share at run time.
 */
object HttpConfig {
    /** Access token of the signed-in user: the ticket that login stores; empty when signed out. */
    var APP_ACCESS_TOKEN: String?
        get() = PreferenceHelper.getString("user_info_ticket", "")
        set(value) = PreferenceHelper.setString("user_info_ticket", value)

    /** Id this app reports itself under (also written to crash logs). */
    @JvmField
    var APP_CONFIG_APPID: String = ""

    /** Which requests the client may answer from its cache when the network fails. */
    @JvmField
    var cacheUrlFilter: ICacheUrlFilter = DefaultCacheUrlFilter()
}
