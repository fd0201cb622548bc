package com.lantalio.net.netr.subsciber;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscription;

/**
 * Receives the parsed body as it is, with no check of its status ({@link #onSuccess}), or the
 * message of a transport/HTTP/parse failure ({@link #onError(String)}). Works for Flowable and
 * Observable sources; dispose() cancels the request.
 */
public abstract class PureJsonSubscriber<T> implements FlowableSubscriber<T>, Observer<T>, Disposable {
    private final AtomicReference<Subscription> subscription = new AtomicReference<>();
    private final AtomicReference<Disposable> disposable = new AtomicReference<>();
    private volatile boolean disposed;

    public void onSuccess(T t) {
    }

    public void onError(String emsg) {
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.setOnce(subscription, s)) {
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(disposable, d);
    }

    @Override
    public void onNext(T t) {
        if (!disposed) onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (!disposed) onError(e.getMessage() == null ? e.toString() : e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void dispose() {
        disposed = true;
        SubscriptionHelper.cancel(subscription);
        DisposableHelper.dispose(disposable);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
