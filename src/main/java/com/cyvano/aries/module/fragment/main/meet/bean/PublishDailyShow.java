package com.cyvano.aries.module.fragment.main.meet.bean;

import com.lantalio.net.netr.bean.BaseEntity;

/** Answer of publishing to the circle: the new titbit's ids. */
public class PublishDailyShow extends BaseEntity<PublishDailyShow.Rt> {

    public static class Rt {
        public String showId;
        public String id;
    }
}
