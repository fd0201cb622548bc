package com.lantalio.share.config;

/** Settings of the share module: the API host its requests go to, set by the app's Host. */
public class ShareConfig {
    public static String HOST = "";
}
