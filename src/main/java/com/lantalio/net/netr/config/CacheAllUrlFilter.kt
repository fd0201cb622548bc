/*
 * Marks every URL for section caching unless one of its encoded path segments equals a forbidden
 * name; matchAll never matches.
 */
package com.lantalio.net.netr.config

import okhttp3.HttpUrl

/**
 * 除禁止列表中的接口外都进行缓存
 */
class CacheAllUrlFilter : ICacheUrlFilter {
    private val forbidCacheGroupUrl = arrayOf("logout", "queryAppVersionCollege","aries-pay-app-server",
        "userErrorLog")

    override fun matchSection(url: HttpUrl): Boolean {
        // The match is whole-segment equality, so /user/logout is excluded but /user/logoutAll is
        // still cached.
        return !(forbidCacheGroupUrl.find { url.encodedPathSegments().contains(it) } != null)
    }

    override fun matchAll(url: HttpUrl): Boolean {
        return false
    }
}
