package com.aries.common.config;

/**
 * App-wide constants of the common module.
 */
public class AppConfig {
    /** The app's name in user agents ("... app/aries"). */
    public static String scheme = "aries";
}
