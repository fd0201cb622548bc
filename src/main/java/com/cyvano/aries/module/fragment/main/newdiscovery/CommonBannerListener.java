package com.cyvano.aries.module.fragment.main.newdiscovery;

import com.aries.common.bean.BannerBean;

/**
 * Click listener of the banners; pages override onBannerClick to open the banner's target.
 */
public class CommonBannerListener {

    public void onBannerClick(int position, BannerBean.Banner banner) {
    }
}
