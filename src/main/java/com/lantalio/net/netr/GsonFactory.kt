package com.lantalio.net.netr

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The one Gson the client parses responses with; code that reads pushed or cached JSON uses it
 * too, so both parse alike.
 */
object GsonFactory {
    @JvmField
    val DEFAULT: Gson = GsonBuilder().serializeNulls().create()
}
