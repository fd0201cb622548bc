package com.lantalio.share.config;

/** MINIMAL version written by helper h1 for Host.setHost; h3 owns the full class. */
public class ShareConfig {
    public static String HOST;
}
