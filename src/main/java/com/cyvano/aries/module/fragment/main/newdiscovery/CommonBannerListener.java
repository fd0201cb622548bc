package com.cyvano.aries.module.fragment.main.newdiscovery;

import android.widget.ImageView;

import com.aries.common.bean.BannerBean;
import com.aries.common.util.ViewUtils;
import com.aries.common.widget.CommonBannerView;

/**
 * Banner listener of the app's carousels: draws each banner's image; pages override
 * onBannerClick to open the banner's target.
 */
public class CommonBannerListener extends CommonBannerView.BannerListener<BannerBean.Banner> {

    @Override
    public void fillBannerItem(ImageView itemView, BannerBean.Banner banner, int position) {
        ViewUtils.intoListIvHorizontal(banner.img, itemView);
    }

    @Override
    public void onBannerClick(int position, BannerBean.Banner banner) {
    }

    /** Releases what a page's listener holds when the page goes away; the base holds nothing. */
    public void destory() {
    }
}
