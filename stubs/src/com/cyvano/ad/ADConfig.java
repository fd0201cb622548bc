// Stands in for the ad module's ADConfig (MINIMAL version by helper h1 for Host.setHost; h5 owns it).
package com.cyvano.ad;

public class ADConfig {
    public static boolean OPEN_NET_CORE = true;
    public static String adPath;
    public static String livePath;
}
