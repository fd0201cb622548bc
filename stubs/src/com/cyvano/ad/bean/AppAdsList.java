// Stand-in for the app's ad module: the splash ads list and one ad (passed back to WelComeActivity as
// the "adBunderKey" extra when the user taps it).
package com.cyvano.ad.bean;

import java.io.Serializable;
import java.util.List;

public class AppAdsList {
    public List<Ads> data;

    public static class Ads implements Serializable {
        public String title;
        public String image;
        public String subhead;
        public String skipType;
        public int skipTypeId;
        public String skipUrl;
        public String shareUrl;
        public String shareImg;
    }
}
