/*
 * Holds the base URLs of each backend service as mutable statics that default to production hosts.
 * setHost picks an environment by type, overwrites some of those fields, and then copies the
 * results into the configuration holders of the audio, IP host, ad, share and pay modules. Those
 * modules get copies taken at call time, so setHost must run before they read their hosts, and it
 * must run again after any later change to a field here.
 */
package com.cyvano.aries.service;

import com.aries.common.config.AudioConfig;
import com.aries.common.config.IPHost;
import com.cyvano.ad.ADConfig;
import com.cyvano.pay.config.PayConfig;
import com.lantalio.share.config.ShareConfig;

public class Host {

    /**
     * 网关元生产环境
     */
    public static final int prepare = 1;
    /**
     * app生产环境
     */
    public static final int app = 2;

    /**
     * API地址 默认生产
     */
    public static String API_CLOUD = "http://app.service.example";
    public static String DISCOVERY_HOST = "http://api.service.example";
    /**
     * Takes the value API_CLOUD has when the class is initialised. Reassigning API_CLOUD later, as
     * the prepare case does, does not change this field.
     */
    public static String API_MAIN_DOMAIN = API_CLOUD;
    public static String API_ORG = "http://org.service.example";
    public static String API_SHINE = "http://shine.service.example";
    public static String API_SHINE_ERP = "http://shine-erp.service.example";
    public static String API_SHINE_USER = "http://shine-user.service.example";
    public static String API_COLLEGE = "http://college.service.example";
    public static String API_LIVE = "http://live.service.example";
    public static String API_EXAM = "http://exam.service.example";
    public static String API_KNOWLEDGE_CENTER = "http://knowledge.service.example";
    public static String API_PLATFORM = "http://ai.service.example";

    public static String PAY_PATH = "http://pay.service.example";
    public static String PAY_YF_PATH = "http://pay-staging.service.example";

    /**
     * 是否启用网关
     */
    public static boolean OPEN_NET_CORE = true;

    /**
     * Stays 0 until setHost is called. It records the type passed in even when that value matches
     * no case below.
     */
    public static int hostType;

    /**
     * 网关 http 为网关测试环境,  https 为网关正式环境
     */
    public static final int netCore = 3;

    public static void setHost(int type) {
        hostType = type;

        // A type other than 1, 2 or 3 matches no case, so every field keeps its current value, but
        // the copying below the switch still runs.
        switch (type) {
            // Moves most hosts to https and turns the gateway on. API_CLOUD and API_PLATFORM keep
            // their values.
            case netCore:
                API_MAIN_DOMAIN = "https://app.service.example";
                DISCOVERY_HOST = "https://api.service.example";
                API_ORG = "https://org.service.example";
                API_COLLEGE = "https://college.service.example";
                API_LIVE = "https://live.service.example";
                API_SHINE = "https://shine.service.example";
                API_SHINE_ERP = "https://shine-erp.service.example";
                API_SHINE_USER = "https://shine-user.service.example";
                API_EXAM = "https://exam.service.example";
                API_KNOWLEDGE_CENTER = "https://knowledge.service.example";
                OPEN_NET_CORE = true;

                PayConfig.PAY_HOST = "https://pay.service.example/pay-app-server/";
                break;

            // Points DISCOVERY_HOST at the app domain, not the api domain. The shine, exam and
            // knowledge hosts keep whatever they held before.
            case app:
                API_MAIN_DOMAIN = "http://app.service.example";
                API_ORG = "http://org.service.example";
                API_COLLEGE = "http://college.service.example";
                API_LIVE = "http://live.service.example";
                OPEN_NET_CORE = true;

                DISCOVERY_HOST = "http://app.service.example";

                PayConfig.PAY_HOST = "http://pay.service.example";
                break;

            // Turns the gateway off. API_CLOUD changes here, but API_MAIN_DOMAIN is set on its own
            // line, so the modules below never see the new API_CLOUD.
            case prepare:
                API_MAIN_DOMAIN = "http://app.service.example";
                API_ORG = "http://org.service.example";
                API_COLLEGE = "http://college.service.example";
                API_LIVE = "http://live.service.example";
                API_CLOUD = "http://teacher-test.service.example";
                OPEN_NET_CORE = false;

                DISCOVERY_HOST = "http://app.service.example";

                PayConfig.PAY_HOST = "http://pay-staging.service.example/pay-app-server/";
                break;
        }

        // This runs after the switch, so the modules receive the hosts of the chosen environment.
        AudioConfig.HOST = API_MAIN_DOMAIN;

        // DISCOVERY_HOST, API_COLLEGE, API_EXAM and API_CLOUD are not passed to IPHost.
        IPHost.HOST = API_MAIN_DOMAIN;
        IPHost.ORG_HOST = API_ORG;
        IPHost.LIVE_HOST = API_LIVE;
        IPHost.KNOWLEDGE_CENTER_HOST = API_KNOWLEDGE_CENTER;
        IPHost.SHINE_HOST = API_SHINE;
        IPHost.SHINE_ERP_HOST = API_SHINE_ERP;
        IPHost.SHINE_USER_HOST = API_SHINE_USER;
        IPHost.PLATFORM_HOST = API_PLATFORM;
        IPHost.OPEN_NET_CORE = OPEN_NET_CORE;

        AudioConfig.OPEN_NET_CORE = OPEN_NET_CORE;

        ADConfig.OPEN_NET_CORE = OPEN_NET_CORE;
        // The ad and live paths both reuse the main domain.
        ADConfig.adPath = API_MAIN_DOMAIN;
        ADConfig.livePath = API_MAIN_DOMAIN;

        ShareConfig.HOST = API_MAIN_DOMAIN;

    }
}
