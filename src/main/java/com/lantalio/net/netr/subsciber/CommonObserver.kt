package com.lantalio.net.netr.subsciber

import io.reactivex.observers.DisposableObserver

/**
 * Observer whose subscription can be tracked in a CompositeDisposable (see HttpExplorer2): each
 * item goes to [onSuccess], a failure's message to [onError].
 */
abstract class CommonObserver<T> : DisposableObserver<T>() {
    abstract fun onSuccess(t: T)

    open fun onError(emsg: String) {}

    override fun onNext(t: T) = onSuccess(t)

    override fun onError(e: Throwable) = onError(e.message ?: e.toString())

    override fun onComplete() {}
}
