package com.cyvano.aries.module.common.bean;

import java.io.Serializable;

/**
 * Study analytics, sent as a JSON list of Analytics.
 */
public class DiscoveryAnalytics {

    public static class Analytics implements Serializable {
        /** id of the audio or video */
        public Integer mainId;
        public String userId;
        public int number;
        /** 2: audio */
        public int type;
    }
}
