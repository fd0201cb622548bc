package com.lantalio.net.netr.config

/**
 * Values the client and its users share at run time.
 */
object HttpConfig {
    /** Access token of the signed-in user; empty when signed out. */
    @JvmField
    var APP_ACCESS_TOKEN: String? = ""

    /** Id this app reports itself under (also written to crash logs). */
    @JvmField
    var APP_CONFIG_APPID: String = ""

    /** Which requests the client may answer from its cache when the network fails. */
    @JvmField
    var cacheUrlFilter: ICacheUrlFilter = DefaultCacheUrlFilter()
}
