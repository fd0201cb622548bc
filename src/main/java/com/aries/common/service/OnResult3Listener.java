package com.aries.common.service;

/**
 * Receives, on the main thread, the payload (rt) of an answer whose status is "SUCCESS"; any other
 * status and any failure to get an answer go to {@link #onError()}.
 */
public abstract class OnResult3Listener<T> {
    /** The whole answer (status, message, rt) of the request being delivered. */
    public com.lantalio.net.netr.bean.BaseEntity<T> originResponse;

    public abstract void onSuccess(T t);

    public void onError() {
    }
}
