/*
 * Tests AbleClient against ProxyBackend, a local server that is set as the proxy preference before
 * the client is built. The first test shows that an https base is requested from the proxy as an
 * absolute http URL. The second shows that, once the server has stopped, a failed request gets a
 * cached answer for the banner path but not for the other path.
 */
package com.lantalio.net.netr

import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The client reaches the backend through the proxy preference, https as plain http. */
@RunWith(RobolectricTestRunner::class)
class AbleClientTest {
    private val backend = ProxyBackend()

    @After
    fun tearDown() {
        backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun proxySettingSendsHttpsHostsToTheProxyAsPlainHttp() {
        backend.useAsProxy()
        val api = AbleClient.getInstance("https://proxy-case.service.example", "/v1", true).create(ProxyBackend.Api::class.java)

        val entity = api.observe("ping").blockingFirst()

        assertEquals("ok", entity.rt["name"])
        // The proxy records the request URI, which a proxied request sends in absolute form, with
        // https turned into http.
        assertEquals(listOf("http://proxy-case.service.example/v1/api/ping"), backend.requested)
    }

    @Test
    fun failedRequestIsAnsweredFromCacheOnlyWhenTheFilterAcceptsIt() {
        backend.useAsProxy()
        val api = AbleClient.getInstance("http://cache-case.service.example", "", true).create(ProxyBackend.Api::class.java)
        api.observe("banner").blockingFirst()
        api.observe("other").blockingFirst()
        // With the server stopped, only the cache can answer the repeated requests.
        backend.stop()

        assertEquals("ok", api.observe("banner").blockingFirst().rt["name"])
        assertTrue(runCatching { api.observe("other").blockingFirst() }.isFailure)
    }
}
