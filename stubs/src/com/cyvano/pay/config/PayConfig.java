// Stand-in for the app's pay module (com.cyvano.pay, a separate module not in this tree): its settings.
package com.cyvano.pay.config;

public class PayConfig {
    /** Base URL of the pay server, set by Host for the chosen environment. */
    public static String PAY_HOST;
}
