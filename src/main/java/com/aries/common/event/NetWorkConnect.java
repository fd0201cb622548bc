package com.aries.common.event;

import com.lantalio.common.util.utils.ConnectionUtil;

/** The network came up or went down, with the kind of connection. */
public class NetWorkConnect {
    private final boolean connected;
    private final ConnectionUtil.Type type;

    public NetWorkConnect(boolean connected, ConnectionUtil.Type type) {
        this.connected = connected;
        this.type = type;
    }

    public boolean isConnected() { return connected; }

    public ConnectionUtil.Type getType() { return type; }
}
