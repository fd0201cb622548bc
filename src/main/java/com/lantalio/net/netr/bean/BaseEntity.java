package com.lantalio.net.netr.bean;

/**
 * The server's answer envelope: status, message and the result rt.
 * (Minimal version from h5 for the pay stand-in; h1's fuller class replaces it.)
 */
public class BaseEntity<T> {
    public String status;
    public String message;
    public T rt;
}
