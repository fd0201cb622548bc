package com.cyvano.aries.module.common.bean;

/**
 * Reply of a mark-as-read request.
 */
public class ReadBean {
    public String id;
    public int unreadCount;
}
