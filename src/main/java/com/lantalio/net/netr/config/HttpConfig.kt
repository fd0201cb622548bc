package com.lantalio.net.netr.config

/**
 * MINIMAL placeholder from h3 so CrashLogManager (and so AriesApplication) compiles before h1's
 * network layer lands; h1 owns this class and its fuller version replaces this one.
 */
object HttpConfig {
    /** The app id sent with requests and crash reports. */
    @JvmField
    var APP_CONFIG_APPID: String = ""

    /** The access token of the signed-in session, empty when none. */
    @JvmField
    var APP_ACCESS_TOKEN: String = ""
}
