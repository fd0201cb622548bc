/*
 * The event carries a message and data, both set only at construction, plus an int flag that can
 * change later. The three-argument constructor chains to the two-argument one, so data stays null
 * and flag stays zero unless given.
 */
package com.lantalio.common.util.base;

/** EventBus event keyed by a message string, with optional data and flag bits. */
public class MessageEvent<T> {
    private String message;
    private T data;
    private int flag;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, T data) {
        this.message = message;
        this.data = data;
    }

    public MessageEvent(String message, T data, int flag) {
        this(message, data);
        this.flag = flag;
    }

    public String getMessage() { return message; }
    public T getData() { return data; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
}
