package com.aries.common.event;

/** Carries a viewing record to be reported. */
public class VideoAnalyticsEvent {
    private final Object data;

    public VideoAnalyticsEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
