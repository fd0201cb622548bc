/*
 * Sends requests through HttpExplorer and BaseLifecyclePresenter to a ProxyBackend that the client
 * uses as its proxy, then checks what each listener receives. Tests change the backend's body,
 * status and bodyFor between requests, and its requested list records every URL asked for.
 * Recorder reduces an OnResult3Listener's callbacks to one value, so a test waits with idleUntil
 * until that value is set. The cases are SUCCESS and refusals, HTTP 500 and a stopped server, host
 * choice, the cache answering after a failure, and zipping with and without mustSuccess.
 */
package com.aries.common.service

import androidx.fragment.app.FragmentActivity
import com.aries.common.config.IPHost
import com.cyvano.aries.service.Host
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.ProxyBackend
import com.lantalio.net.netr.ProxyBackend.Companion.idleUntil
import com.lantalio.net.netr.bean.BaseEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How answers (SUCCESS, refusal, HTTP/transport failure) reach the listeners, and host choice. */
@RunWith(RobolectricTestRunner::class)
class ResultDeliveryTest {
    /**
     * One backend per test instance; useAsProxy in setUp points the client at it, so the service
     * hosts in the URLs only name where a request goes.
     */
    private val backend = ProxyBackend()
    /**
     * A plain object used as the owner passed to HttpExplorer; HostWrapper pairs it with a base
     * URL.
     */
    private val owner = Any()

    /** Records what an OnResult3Listener was told. */
    private class Recorder : OnResult3Listener<Map<String, String>>() {
        // Null until a callback fires; onError stores the string "error" so both outcomes end the
        // wait.
        var result: Any? = null
        override fun onSuccess(t: Map<String, String>?) { result = t }
        override fun onError() { result = "error" }
    }

    /**
     * Built with a null activity, so requests run without any screen.
     */
    private class Presenter : BaseLifecyclePresenter<ProxyBackend.Api>(null as FragmentActivity?)

    @Before
    fun setUp() = backend.useAsProxy()

    @After
    fun tearDown() {
        backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    private fun explore(host: Any, name: String): Any? {
        val recorder = Recorder()
        HttpExplorer().getApiService(host, ProxyBackend.Api::class.java, recorder).observe(name)
        // Waits until the Recorder holds either the payload or "error".
        idleUntil { recorder.result != null }
        return recorder.result
    }

    @Test
    fun successPayloadReachesOnSuccess() {
        // A SUCCESS envelope delivers its rt, here {"name":"ok"}, to onSuccess.
        assertEquals(mapOf("name" to "ok"), explore(HttpExplorer.HostWrapper(owner, "http://a.service.example"), "one"))
    }

    @Test
    fun refusedStatusAndHttpFailureReachOnError() {
        // The TOAST refusal arrives as normal JSON, yet OnResult3Listener only gets onError,
        // without the message.
        backend.body = """{"status":"TOAST","message":"no","rt":null}"""
        assertEquals("error", explore(HttpExplorer.HostWrapper(owner, "http://b.service.example"), "two"))
        // Status 500 keeps the TOAST body set above; this failure also ends in onError.
        backend.status = 500
        assertEquals("error", explore(HttpExplorer.HostWrapper(owner, "http://b.service.example"), "three"))
    }

    @Test
    fun hostComesFromHostWrapperElseFromTheEnvironment() {
        // Selects the environment whose app host serves requests made without a HostWrapper.
        Host.setHost(Host.netCore)
        explore(owner, "main")
        explore(HttpExplorer.HostWrapper(owner, IPHost.SHINE_HOST), "shine")
        // Without a wrapper the path goes under the environment's app host; with IPHost.SHINE_HOST
        // it goes under that host, both prefixed with /api.
        assertEquals(listOf("http://app.service.example/api/main", "http://shine.service.example/api/shine"), backend.requested)
    }

    @Test
    fun onResultListenerGetsRefusalsWholeAndNullWhenNoAnswer() {
        IPHost.HOST = "http://c.service.example"
        val presenter = Presenter()
        val answers = ArrayList<BaseEntity<Map<String, String>>?>()
        backend.body = """{"status":"TOAST","message":"no","rt":null}"""
        // OnResultListener receives the whole envelope, so a refusal arrives with its message.
        presenter.execute(OnResultListener { answers.add(it) }, presenter.mApiService.flow("x"))
        idleUntil { answers.size == 1 }
        // With the backend stopped, the next request fails in transport, and the listener then
        // receives null instead of an envelope.
        backend.stop()
        presenter.execute(OnResultListener { answers.add(it) }, presenter.mApiService.flow("y"))
        idleUntil { answers.size == 2 }

        assertEquals("no", answers[0]!!.message)
        assertNull(answers[1])
    }

    @Test
    fun cachedAnswerReplacesAFailure() {
        val api = AbleClient.getInstance("http://d.service.example", "", true).create(ProxyBackend.Api::class.java)
        val presenter = Presenter()
        val answers = ArrayList<BaseEntity<Map<String, String>>?>()
        // key-d names the cache entry and true asks for the cache, so this first, successful
        // answer is kept under that key.
        presenter.execute(OnResultListener { answers.add(it) }, api.flow("z"), "key-d", true)
        idleUntil { answers.size == 1 }
        backend.status = 500
        // Same key after the backend switches to 500; the listener gets the cached envelope
        // instead of a failure.
        presenter.execute(OnResultListener { answers.add(it) }, api.flow("z"), "key-d", true)
        idleUntil { answers.size == 2 }

        assertEquals("ok", answers[1]!!.rt["name"])
    }

    @Test
    fun zipNeedsEverySuccessOnlyWhenMustSuccess() {
        // Any path ending in "refused" gets a TOAST body; every other path gets the SUCCESS body
        // from body().
        backend.bodyFor = { if (it.endsWith("refused")) """{"status":"TOAST","rt":null}""" else body() }
        val api = AbleClient.getInstance("http://e.service.example", "", true).create(ProxyBackend.Api::class.java)
        val presenter = Presenter()
        val lenient = Recorder()
        val strict = Recorder()
        // b is nullable because, without mustSuccess, a refused second answer reaches the zipper
        // as null and "-" is used for its name.
        val zipper = { a: Map<String, String>, b: Map<String, String>? -> mapOf("name" to a["name"] + (b?.get("name") ?: "-")) }
        // mustSuccess false: the pair is zipped despite the refusal, giving "ok-".
        presenter.zipObservable(api.observe("first"), api.observe("refused"), zipper, false, lenient)
        // mustSuccess true: the refusal fails the whole zip, so onError runs.
        presenter.zipObservable(api.observe("first"), api.observe("refused"), zipper, true, strict)
        idleUntil { lenient.result != null && strict.result != null }

        assertEquals(mapOf("name" to "ok-"), lenient.result)
        assertEquals("error", strict.result)
    }

    private fun body() = """{"status":"SUCCESS","rt":{"name":"ok"}}"""
}
