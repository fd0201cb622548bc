package com.lantalio.common.util.base;

/**
 * An EventBus event: a message key and optional data.
 * (Minimal version from h5 for the ad stand-in; h3's fuller class replaces it.)
 */
public class MessageEvent<T> {
    private final String message;
    private T data;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, T data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
