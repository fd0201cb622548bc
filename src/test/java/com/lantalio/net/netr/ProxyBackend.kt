package com.lantalio.net.netr

import com.lantalio.common.util.cache.PreferenceHelper
import com.sun.net.httpserver.HttpServer
import io.reactivex.Flowable
import io.reactivex.Observable
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import retrofit2.http.GET
import retrofit2.http.Path
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

/**
 * A local HTTP proxy standing for the backend: it answers every request with [status]/[body] and
 * records the absolute URL it was asked for. Setting it as "http_proxy_config" routes the app's
 * clients (built afterwards) to it.
 */
class ProxyBackend {
    val requested: MutableList<String> = Collections.synchronizedList(ArrayList())
    /** The request bodies, as [requested] lists the URLs. */
    val bodies: MutableList<String> = Collections.synchronizedList(ArrayList())
    @Volatile var status = 200
    @Volatile var body = """{"status":"SUCCESS","rt":{"name":"ok"}}"""
    /** The reply to a requested URL; [body] unless replaced. */
    @Volatile var bodyFor: (String) -> String = { body }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            bodies.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            requested.add(exchange.requestURI.toString())
            val bytes = bodyFor(exchange.requestURI.toString()).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    fun useAsProxy() = PreferenceHelper.setString("http_proxy_config", "localhost:" + server.address.port)

    fun stop() = server.stop(0)

    interface Api {
        @GET("api/{name}")
        fun observe(@Path("name") name: String): Observable<com.lantalio.net.netr.bean.BaseEntity<Map<String, String>>>

        @GET("api/{name}")
        fun flow(@Path("name") name: String): Flowable<com.lantalio.net.netr.bean.BaseEntity<Map<String, String>>>
    }

    companion object {
        /** Runs main-thread work until [done] holds (answers arrive from an io thread). */
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 5000
            while (!done() && System.currentTimeMillis() < end) {
                Thread.sleep(5)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }
}
