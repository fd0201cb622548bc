package com.cyvano.aries.module.fragment.main.discovery.bean;

import java.util.List;

/** Reply of the daily boutique articles: its payload is RT. */
public class DiscoveryDailyBoutique {
    public static class RT {
        public List<DailyBoutique> list;

        /** An article; type picks the icon (video or audio); pushTime in milliseconds, as text. */
        public static class DailyBoutique {
            public int id;
            public String title;
            public String img;
            public String link;
            public int type;
            public String pushTime;
            public int timesRead;
        }
    }
}
