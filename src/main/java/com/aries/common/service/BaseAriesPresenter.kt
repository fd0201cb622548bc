package com.aries.common.service

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * Base of the request presenters: runs the api's requests off the main thread and hands the
 * answers to listeners on the main thread. Requests still running are dropped by [destroy], which
 * also happens when a bound lifecycle ends.
 */
abstract class BaseAriesPresenter<T> {

    protected val compositeDisposable = CompositeDisposable()

    val mApiService: T by lazy { createApiService() }

    protected abstract fun createApiService(): T

    /** Destroys this presenter when [owner] is destroyed. */
    fun bindLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) destroy()
        })
    }

    /** The whole envelope goes to [listener], or null when the request failed. */
    fun <R> execute(listener: OnResultListener<R>?, flowable: Flowable<BaseEntity<R>>) {
        execute(listener, flowable, null, false)
    }

    /**
     * As [execute]; with [useCache], the last SUCCESS answer kept under [cacheKey] (for the life of
     * the process) is handed over instead of null when the request fails.
     */
    fun <R> execute(listener: OnResultListener<R>?, flowable: Flowable<BaseEntity<R>>, cacheKey: String?, useCache: Boolean) {
        val key = if (useCache) cacheKey else null
        compositeDisposable.add(flowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                if (key != null && SUCCESS == entity.status) answerCache[key] = entity
                listener?.onResult(entity)
            }, {
                @Suppress("UNCHECKED_CAST")
                listener?.onResult(key?.let { k -> answerCache[k] as BaseEntity<R>? })
            }))
    }

    /** The payload of a SUCCESS answer goes to [listener]'s onSuccess, everything else to its onError. */
    fun <R> executeObservable(listener: OnResult3Listener<R>?, observable: Observable<BaseEntity<R>>) {
        compositeDisposable.add(deliver(observable, listener))
    }

    /**
     * Runs both requests together and hands [zipper]'s result to [listener]. With [mustSuccess]
     * every answer must be SUCCESS, otherwise only the first; a failed second answer then gives
     * its (possibly null) payload to [zipper].
     */
    fun <A, B, R> zipObservable(
        observable1: Observable<BaseEntity<A>>, observable2: Observable<BaseEntity<B>>,
        zipper: (A, B) -> R, mustSuccess: Boolean, listener: OnResult3Listener<R>?
    ) {
        compositeDisposable.add(deliverZipped(Observable.zip(observable1, observable2,
            io.reactivex.functions.BiFunction<BaseEntity<A>, BaseEntity<B>, Any> { a, b ->
                zipped(listOf(a, b), mustSuccess) { zipper(a.rt, b.rt) }
            }), listener))
    }

    fun <A, B, C, R> zipObservable(
        observable1: Observable<BaseEntity<A>>, observable2: Observable<BaseEntity<B>>,
        observable3: Observable<BaseEntity<C>>,
        zipper: (A, B, C) -> R, mustSuccess: Boolean, listener: OnResult3Listener<R>?
    ) {
        compositeDisposable.add(deliverZipped(Observable.zip(observable1, observable2, observable3,
            io.reactivex.functions.Function3<BaseEntity<A>, BaseEntity<B>, BaseEntity<C>, Any> { a, b, c ->
                zipped(listOf(a, b, c), mustSuccess) { zipper(a.rt, b.rt, c.rt) }
            }), listener))
    }

    /** Drops every request still running. */
    open fun destroy() {
        compositeDisposable.clear()
    }

    companion object {
        internal const val SUCCESS = "SUCCESS"
        private val answerCache = ConcurrentHashMap<String, BaseEntity<*>>()

        /** A Fragment that is never attached, for presenters made without a screen. */
        @JvmField
        val tempNull = Fragment()

        private val NOT_SUCCESS = Any()

        private fun zipped(answers: List<BaseEntity<*>>, mustSuccess: Boolean, zip: () -> Any?): Any {
            val failed = if (mustSuccess) answers.any { SUCCESS != it.status } else SUCCESS != answers[0].status
            return if (failed) NOT_SUCCESS else zip() ?: NOT_SUCCESS
        }

        private fun <R> deliverZipped(observable: Observable<Any>, listener: OnResult3Listener<R>?): Disposable =
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    @Suppress("UNCHECKED_CAST")
                    if (it === NOT_SUCCESS) listener?.onError() else listener?.onSuccess(it as R)
                }, { listener?.onError() })

        /** Subscribes off the main thread; SUCCESS payloads go to onSuccess (none: onEmpty), the rest to onError. */
        internal fun <R> deliver(observable: Observable<BaseEntity<R>>, listener: OnResult3Listener<R>?): Disposable =
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    listener?.originResponse = entity
                    if (SUCCESS != entity.status) listener?.onError()
                    else if (entity.rt == null) listener?.onEmpty(entity) else listener?.onSuccess(entity.rt)
                }, { listener?.onError() })
    }
}
