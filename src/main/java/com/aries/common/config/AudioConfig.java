package com.aries.common.config;

/**
 * Host the audio module requests from, copied in by Host.setHost.
 */
public class AudioConfig {
    public static String HOST;
    public static boolean OPEN_NET_CORE = true;
}
