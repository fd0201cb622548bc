package com.lantalio.net.netr.config

import okhttp3.HttpUrl

/**
 * Decides which requests the HTTP client answers from its cache: a request is cached when its
 * URL matches a whole entry ([matchAll]) or one of the filter's path sections ([matchSection]).
 */
interface ICacheUrlFilter {
    fun matchSection(url: HttpUrl): Boolean

    fun matchAll(url: HttpUrl): Boolean
}
