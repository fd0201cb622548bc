package com.lantalio.net.netr

import android.util.Log
import com.aries.common.config.IPHost
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.config.HttpConfig
import com.lantalio.net.netr.subsciber.PureJsonSubscriber
import com.lantalio.net.netr.urlprint.HttpUrlProviderManager
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * One Retrofit client per base URL (host + path). The debug preferences are read when a client is
 * built, which is why the debug dialog asks for a restart:
 * - "http_proxy_config" ("host:port"): every request goes through that HTTP proxy, and https
 *   addresses are requested as plain http so the proxy sees them;
 * - "log_config": each request and its answer are logged;
 * - "http_config": each requested URL is kept for [HttpUrlProviderManager.startUrlPrint].
 * Answers to requests that [HttpConfig.cacheUrlFilter] accepts are kept on disk, and a later
 * identical request that cannot reach the server is answered with the kept copy.
 */
class AbleClient private constructor(private val baseUrl: String, val openNetCore: Boolean) {

    private val retrofit: Retrofit by lazy { newRetrofit(newOkHttpClientBuilder().build()) }

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    /** A builder carrying this client's proxy, interceptors and timeouts, e.g. to change timeouts. */
    fun newOkHttpClientBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
        builder.addInterceptor(CACHE)
        val proxy = proxyAddress()
        if (proxy != null) {
            builder.proxy(Proxy(Proxy.Type.HTTP, proxy))
            builder.addInterceptor(PLAIN_HTTP)
        }
        if (PreferenceHelper.getBoolean("http_config", false)) {
            builder.addInterceptor(Interceptor { chain ->
                HttpUrlProviderManager.record(chain.request().url().toString())
                chain.proceed(chain.request())
            })
        }
        if (PreferenceHelper.getBoolean("log_config", false)) {
            builder.addInterceptor(Interceptor { chain ->
                val request = chain.request()
                Log.d(TAG, "--> ${request.method()} ${request.url()}")
                val response = chain.proceed(request)
                Log.d(TAG, "<-- ${response.code()} ${request.url()}")
                response
            })
        }
        return builder
    }

    /** A Retrofit on this client's base URL with the app's Gson and RxJava2 call adapter. */
    fun newRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(GsonFactory.DEFAULT))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    companion object {
        private const val TAG = "AbleClient"
        private val clients = ConcurrentHashMap<String, AbleClient>()

        /** While a proxy is set, https requests go out as plain http to it. */
        private val PLAIN_HTTP = Interceptor { chain ->
            val request = chain.request()
            if (request.isHttps) {
                chain.proceed(request.newBuilder().url(request.url().newBuilder().scheme("http").build()).build())
            } else chain.proceed(request)
        }

        /** Keeps answers of cacheable requests; hands them back when the request fails. */
        private val CACHE = Interceptor { chain ->
            val request = chain.request()
            val filter = HttpConfig.cacheUrlFilter
            if (!filter.matchAll(request.url()) && !filter.matchSection(request.url())) {
                return@Interceptor chain.proceed(request)
            }
            val body = Buffer().also { request.body()?.writeTo(it) }.readUtf8()
            val file = File(cacheDir(), Buffer().writeUtf8(request.method() + " " + request.url() + " " + body).md5().hex())
            try {
                val response = chain.proceed(request)
                if (!response.isSuccessful) return@Interceptor response
                val bytes = response.body()!!.bytes()
                file.writeBytes(bytes)
                response.newBuilder().body(ResponseBody.create(response.body()!!.contentType(), bytes)).build()
            } catch (e: IOException) {
                if (!file.exists()) throw e
                Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("cached")
                    .body(ResponseBody.create(MediaType.get("application/json"), file.readBytes())).build()
            }
        }

        private fun cacheDir(): File {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as android.app.Application
            return File(app.cacheDir, "http_answers").apply { mkdirs() }
        }

        /** The "host:port" of the proxy preference, or null when none (or an unusable one) is set. */
        private fun proxyAddress(): InetSocketAddress? {
            val value = PreferenceHelper.getString("http_proxy_config", "")?.trim() ?: return null
            val colon = value.lastIndexOf(':')
            if (colon <= 0) return null
            val port = value.substring(colon + 1).toIntOrNull() ?: return null
            return InetSocketAddress.createUnresolved(value.substring(0, colon), port)
        }

        /** The client for host + path (e.g. Host.API_MAIN_DOMAIN, ""), made once per proxy setting and then reused. */
        @JvmStatic
        fun getInstance(host: String?, path: String?, openNetCore: Boolean): AbleClient {
            var url = (host ?: "") + (path ?: "")
            if (!url.endsWith("/")) url += "/"
            val proxy = PreferenceHelper.getString("http_proxy_config", "")
            return clients.getOrPut("$openNetCore $url $proxy") { AbleClient(url, openNetCore) }
        }

        /** The client for the main host of the current environment (IPHost.HOST). */
        @JvmStatic
        fun getDefault(): AbleClient = getInstance(IPHost.HOST, "", IPHost.OPEN_NET_CORE)

        /** Runs the request off the main thread and hands its answer to [subscriber] on the main thread. */
        @JvmStatic
        fun <T> execute(flowable: Flowable<T>?, subscriber: PureJsonSubscriber<in T>) {
            flowable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(subscriber)
        }

        @JvmStatic
        fun <T> execute(observable: Observable<T>?, subscriber: PureJsonSubscriber<in T>) {
            observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(subscriber)
        }
    }
}
