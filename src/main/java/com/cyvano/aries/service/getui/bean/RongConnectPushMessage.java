package com.cyvano.aries.service.getui.bean;

/** A RongCloud push relayed through Getui; attrs.module "60" asks for an IM reconnect. */
public class RongConnectPushMessage {
    public RongPushMessage attrs;

    public static class RongPushMessage {
        public String module;
    }
}
