package com.aries.common.bean;

import java.io.Serializable;

/** What the web and daily-article screens show and share, passed as the "share_info" extra. */
public class DiscoveryShareDailyParams implements Serializable {
    public int id;
    public String dailySplendId;
    public int position;
    public String shareLink;
    public String shareTitle;
    public String shareSubtitle;
    public String sharePic;
    public boolean isShowBtn;
    public boolean fromAd;
    public boolean isFromPush;
    public String backImg;
    public String content;
    public long date;
    public String firstRef;
    public String secondRef;
}
