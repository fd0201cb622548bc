package com.aries.common.bean;

import java.io.Serializable;
import java.util.List;

/** Banner list of a page; a tap on a banner acts by type (h5 page, article, course, live...). */
public class BannerBean implements Serializable {
    public List<Banner> bannerList;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public static class Banner implements Serializable {
        public String img;
        public String title;
        public String subhead;
        /** What a tap opens ("1" web page, "2" daily article, ...). */
        public String type;
        /** The id of the item the banner opens. */
        public String typeId;
        public String h5Url;
        public String skipUrl;
        public String shareUrl;
        public String shareImg;
    }
}
