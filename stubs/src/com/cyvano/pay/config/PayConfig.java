// Stands in for the pay module's PayConfig (MINIMAL version by helper h1 for Host.setHost; h5 owns it).
package com.cyvano.pay.config;

public class PayConfig {
    public static String PAY_HOST;
}
