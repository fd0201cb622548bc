package com.cyvano.aries

import com.lantalio.common.util.cache.PreferenceHelper
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * A relay in front of the backend stand-in that keeps the text of what the app sends, for requests whose
 * answers the app drops (heartbeats, joins). One for the JVM: the app's presenters keep the proxy they were
 * made with.
 */
object BackendTee {
    @Volatile private var target = 0
    val sent = StringBuffer()
    private val port: Int by lazy {
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            while (true) {
                val app = server.accept()
                try {
                    val backend = Socket(InetAddress.getLoopbackAddress(), target)
                    pipe(app, backend, true)
                    pipe(backend, app, false)
                } catch (e: IOException) {
                    app.close() // the backend is stopped between tests
                }
            }
        }
        server.localPort
    }

    /** Points the app at the backend stand-in on [backendPort] through this relay. */
    fun use(backendPort: Int) {
        target = backendPort
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
    }

    private fun pipe(from: Socket, to: Socket, keep: Boolean) = thread(isDaemon = true) {
        val buffer = ByteArray(8192)
        try {
            while (true) {
                val n = from.getInputStream().read(buffer)
                if (n < 0) break
                if (keep) sent.append(String(buffer, 0, n, Charsets.UTF_8))
                to.getOutputStream().write(buffer, 0, n)
            }
        } catch (e: IOException) {
        }
        from.close()
        to.close()
    }
}
