package com.aries.common.service;

import com.lantalio.net.netr.bean.BaseEntity;

/**
 * Receives a request's whole envelope on the main thread: the server's answer whatever its status,
 * or null when no answer came (network, HTTP or parse failure).
 */
public interface OnResultListener<T> {
    void onResult(BaseEntity<T> entity);
}
