package com.aries.common.event;

/** A purchase succeeded; data is the bought item's id. */
public class PaySuccessEvent {
    private final String data;

    public PaySuccessEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
