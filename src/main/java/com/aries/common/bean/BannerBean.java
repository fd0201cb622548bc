package com.aries.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Banners of a page (banner/listBannerData). (Minimal version from h8 for the banner routing; h3
 * owns the bean.)
 */
public class BannerBean implements Serializable {

    public List<Banner> bannerList;

    public static class Banner implements Serializable {
        public String img;
        public String title;
        public String subhead;
        /** what a tap opens: 1 H5, 2 article, 3 course, 4 live, 5 audio, 6 playback, 7 video */
        public String type;
        /** id of the target, kept as a string */
        public String typeId;
        public String h5Url;
        public String shareUrl;
        public String shareImg;
    }
}
