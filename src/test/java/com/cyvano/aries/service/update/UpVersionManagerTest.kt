/*
 * Serves a fixed success response with verCode 999 and forceUpdate "1" from a JDK HttpServer on a
 * loopback port, points the proxy preference at it, and runs UpVersionManager.isNeedVersion. The
 * listener writes which callback fired into reported, and the test polls the main looper until it
 * is set or 5 s pass.
 */
package com.cyvano.aries.service.update

import android.os.Looper
import com.cyvano.aries.service.Host
import com.lantalio.common.util.cache.PreferenceHelper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

/** A newer version marked as forced is reported as mustUpdate, with its version data. */
@RunWith(RobolectricTestRunner::class)
class UpVersionManagerTest {

    /**
     * Port 0 picks a free loopback port and backlog 0 leaves the queue length to the system; the
     * server starts as soon as the test instance is built.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // The "/" context matches every path, so any endpoint the manager requests gets this body.
        createContext("/") { exchange ->
            val body = """{"status":"SUCCESS","rt":{"verCode":999,"verName":"9.9.9","updateContent":"new","downloadUrl":"http://dl.service.example/a.apk","forceUpdate":"1"}}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The declared length equals the body's byte count, and use closes the stream after
            // writing, which completes the exchange.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun tearDown() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0)
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun forcedNewerVersionIsMustUpdate() {
        Host.setHost(Host.app)
        // Clients are kept per host with the proxy of their creation: a host of this test's own.
        Host.API_MAIN_DOMAIN = "http://version-test.service.example"
        // Requests to the made-up host go through this proxy setting and arrive at the local
        // server.
        PreferenceHelper.setString("http_proxy_config", "localhost:" + server.address.port)
        // Stays empty until a callback fires, which ends the polling loop.
        var reported = ""
        val manager = UpVersionManager(RuntimeEnvironment.getApplication())
        manager.setUpVersionListener(object : UpVersionManager.UpVersionListener {
            override fun mustUpdate(version: Version) { reported = "must " + version.rt.verName }
            override fun needUpdate(version: Version) { reported = "need " + version.rt.verName }
            override fun showUpLog() { reported = "log" }
        })
        manager.isNeedVersion()
        // A 5 s deadline; each pass sleeps, then idles the main looper so the listener callback is
        // delivered.
        val end = System.currentTimeMillis() + 5000
        while (reported.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // "must 9.9.9" shows that mustUpdate fired and received the served verName.
        assertEquals("must 9.9.9", reported)
    }
}
