package com.aries.common.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.aries.common.config.IPHost
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

/**
 * Hands out api services whose calls answer a listener: calling a method of the returned service
 * starts that request at once, and its SUCCESS payload reaches the listener's onSuccess (on the
 * main thread), anything else its onError. The requests are kept per host, the owner or a
 * [HostWrapper]; [clearHostApiService] drops them, as does the end of an owner's lifecycle.
 */
class HttpExplorer {

    /** Requests of [owner] that go to [host] instead of the main host. */
    data class HostWrapper(val owner: Any, val host: String?)

    private val requests = HashMap<Any, CompositeDisposable>()

    @Suppress("UNCHECKED_CAST")
    fun <T, R> getApiService(host: Any, service: Class<T>, listener: OnResult3Listener<R>?): T {
        val url = (host as? HostWrapper)?.host
        val api = (if (url == null) AbleClient.getDefault() else AbleClient.getInstance(url, "", IPHost.OPEN_NET_CORE))
            .create(service)
        return Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { proxy, method, args ->
            if (method.declaringClass == Any::class.java) {
                return@newProxyInstance when (method.name) {
                    "equals" -> proxy === args!![0]
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> service.name + "@" + Integer.toHexString(System.identityHashCode(proxy))
                }
            }
            val call = try {
                method.invoke(api, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
            val observable = when (call) {
                is Observable<*> -> call
                is Flowable<*> -> call.toObservable()
                else -> null
            }
            if (observable != null) {
                requestsOf(host).add(BaseAriesPresenter.deliver(observable as Observable<BaseEntity<R>>, listener))
            }
            call
        } as T
    }

    /** Drops the requests made for [host] that are still running. */
    fun clearHostApiService(host: Any) {
        synchronized(requests) { requests.remove(host) }?.dispose()
    }

    private fun requestsOf(host: Any): CompositeDisposable = synchronized(requests) {
        requests.getOrPut(host) {
            val owner = (host as? HostWrapper)?.owner ?: host
            if (owner is LifecycleOwner) {
                owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) clearHostApiService(host)
                })
            }
            CompositeDisposable()
        }
    }
}
