package com.lantalio.net.netr.bean;

import java.io.Serializable;

/**
 * The server's response envelope: {@code status} is "SUCCESS" when {@code rt} holds the answer;
 * any other value (e.g. "TOAST", whose {@code message} is meant for the user) marks a refusal.
 */
public class BaseEntity<T> implements Serializable {
    public String status;
    public String message;
    public String msg;
    public T rt;
    /** The server's time when it answered (ms). */
    public long currentTime;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getRt() {
        return rt;
    }
}
