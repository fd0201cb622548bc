// Stand-in for the app's ad module (com.cyvano.ad, a separate module not in this tree): its settings,
// filled in by Host and WelComeActivity.
package com.cyvano.ad;

public class ADConfig {
    /** The logged-in user's id, "" when nobody is logged in. */
    public static String uuid = "";
    public static boolean OPEN_NET_CORE;
    public static String adPath;
    public static String livePath;
}
