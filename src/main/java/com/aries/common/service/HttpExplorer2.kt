/*
 * Creates a dynamic proxy for a service interface and passes each call on the proxy to a real
 * service object from AbleClient's default instance. It also wraps RxJava streams so their
 * subscriptions collect in one CompositeDisposable. getOriginApiService first checks that the
 * class is an interface. The handler then reflectively calls the method of the same name on the
 * real service, with the same arguments, and returns its result. ObservableWrapper chooses the
 * observer thread and subscribes, adding each Disposable to the host's shared container. onClear
 * disposes all of them.
 */
package com.aries.common.service

import com.dordenex.applib.util.ReflectUtils
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.R
import com.lantalio.net.netr.subsciber.CommonObserver

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class HttpExplorer2 {

    /**
     * Shared by add, ObservableWrapper.subscribeWith and onClear; clear() disposes what it holds
     * but leaves the container usable for later adds.
     */
    val compositeDisposable = CompositeDisposable()

    fun <T> getOriginApiService(host: Any, service: Class<T>): T {
        // Proxy.newProxyInstance accepts only interfaces, so a class is rejected here first with a
        // clearer message.
        validateServiceInterface(service)
        return findApiService(host, service)
    }

    private fun <T> findApiService(host: Any, service: Class<T>): T {
        val mApiService = AbleClient.getDefault().create(service)
        return createProxy(service, ApiInvocationHandler<T, R>(mApiService))
    }

    private fun <T> createProxy(service: Class<T>, invocationHandler: ApiInvocationHandler<T, R>): T {
        // The unchecked cast holds because the proxy implements exactly the one interface passed
        // in.
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(service),
                invocationHandler) as T
    }

    private class BaseWrapper {
        fun ioSchedule() {

        }
    }

    private class FlowableWrapper <T> (val observable: Flowable<T>, val host: HttpExplorer2) {
        fun get(): Flowable<T> {
            return observable
        }
    }

    class ObservableWrapper <T> (var observable: Observable<T>, val host: HttpExplorer2) {
        fun get(): Observable<T> {
            return observable
        }

        fun ioSchedule(): ObservableWrapper<T> {
            // observeOn moves only downstream callbacks, and each call replaces the stored stream,
            // so the last ioSchedule or mainSchedule before subscribeWith decides the observer's
            // thread.
            observable = get().observeOn(Schedulers.io())
            return this
        }

        fun mainSchedule(): ObservableWrapper<T> {
            observable = get().observeOn(AndroidSchedulers.mainThread())
            return this
        }

        fun subscribeWith(observer: CommonObserver<T>) {
            // Keeping the Disposable lets onClear cancel this subscription along with the others.
            host.compositeDisposable.add(observable.subscribeWith(observer))
        }
    }

    fun add(dispose: Disposable) {
        compositeDisposable.add(dispose)
    }

    fun onClear() {
        compositeDisposable.clear()
    }

    private fun validateServiceInterface(service: Class<*>) {
        if (!service.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
    }

    private inner class ApiInvocationHandler<T, R>(val mApiService: T) : InvocationHandler {
        @Throws(Exception::class)
        override fun invoke(proxy: Any, method: Method, args: Array<Any>?): Any {
            method.returnType

            // Proxy passes null args for methods without parameters
            val call = ReflectUtils.reflect(mApiService).method(method.name, *args ?: arrayOfNulls(0)).get<Any>()
            // If the reflected call yields null, !! throws NullPointerException here instead of
            // returning null to the proxy caller.
            return call!!
        }
    }

}
