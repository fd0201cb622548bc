package com.aries.common.service;

/**
 * Receives, on the main thread, the payload (rt) of an answer whose status is "SUCCESS"; any other
 * status and any failure to get an answer go to {@link #onError()}. A "SUCCESS" answer without a
 * payload goes to {@link #onEmpty}, which by default hands the null payload to onSuccess.
 */
public abstract class OnResult3Listener<T> {
    /** The whole answer (status, message, rt) of the request being delivered. */
    public com.lantalio.net.netr.bean.BaseEntity<T> originResponse;

    public abstract void onSuccess(T t);

    public void onError() {
    }

    public void onEmpty(com.lantalio.net.netr.bean.BaseEntity<T> entity) {
        onSuccess(entity.rt);
    }
}
