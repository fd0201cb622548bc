package com.aries.common.config;

/**
 * Hosts of the current environment, filled by the app's Host.setHost before any request is made.
 */
public class IPHost {
    /** Main API host (also AbleClient's default client). */
    public static String HOST;
    public static String ORG_HOST;
    public static String LIVE_HOST;
    public static String KNOWLEDGE_CENTER_HOST;
    public static String SHINE_HOST;
    public static String SHINE_ERP_HOST;
    public static String SHINE_USER_HOST;
    public static String PLATFORM_HOST;
    /** Whether requests go through the gateway. */
    public static boolean OPEN_NET_CORE = true;
}
