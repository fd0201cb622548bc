/*
 * Unit tests of matchSection and matchAll on the default and cache-all filters. The URLs share one
 * fixed host, so only the path varies.
 */
package com.lantalio.net.netr.config

import okhttp3.HttpUrl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which request paths the HTTP client's cache filters accept. */
class CacheUrlFilterTest {
    private fun url(path: String) = HttpUrl.get("http://app.service.example/$path")

    @Test
    fun defaultFilterCachesWholeGroupSegmentsOnly() {
        val filter = DefaultCacheUrlFilter()
        assertTrue(filter.matchSection(url("api/banner/listBannerData")))
        // bannerList is not the segment banner, so matching is by whole path segment, not by
        // prefix.
        assertFalse(filter.matchSection(url("api/bannerList/get")))
    }

    @Test
    fun defaultFilterNeedsEverySegmentOfAnEntry() {
        val filter = DefaultCacheUrlFilter()
        assertTrue(filter.matchAll(url("api/v2/idea/userIdeaNum")))
        // The segments may come in any order and with others between them, but all of them must be
        // present.
        assertTrue(filter.matchAll(url("userIdeaNum/x/idea")))
        assertFalse(filter.matchAll(url("api/idea/other")))
    }

    @Test
    fun cacheAllFilterSkipsForbiddenSegments() {
        val filter = CacheAllUrlFilter()
        assertTrue(filter.matchSection(url("api/course/list")))
        assertFalse(filter.matchSection(url("user/logout")))
        // logoutAll is a different segment from logout, so it is not skipped.
        assertTrue(filter.matchSection(url("user/logoutAll")))
        assertFalse(filter.matchAll(url("user/logout")))
    }
}
