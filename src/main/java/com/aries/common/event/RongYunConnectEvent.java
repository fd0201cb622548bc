/*
 * Wraps one RongIMClient connection status in a final field set by the constructor, so receivers
 * reading getData see exactly that status.
 */
package com.aries.common.event;

import io.rong.imlib.RongIMClient;

/** The IM connection status changed. */
public class RongYunConnectEvent {
    private final RongIMClient.ConnectionStatusListener.ConnectionStatus data;

    public RongYunConnectEvent(RongIMClient.ConnectionStatusListener.ConnectionStatus data) {
        this.data = data;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getData() {
        return data;
    }
}
