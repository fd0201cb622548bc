/*
 * Shows a horizontal list of ad banners, one row per banner, each built from the item_recommd_ad
 * layout; binding a row only passes the banner's img value to ViewUtils to load into that row's
 * image view.
 */
package com.cyvano.aries.module.newaries.adapter.home_club;

import android.widget.ImageView;

import com.aries.common.bean.BannerBean;
import com.aries.common.util.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;

/**
 * ================
 * list广告
 * ================
 */
public class ClubAdverBannerAdapter extends BaseQuickAdapter<BannerBean.Banner, BaseViewHolder> {

    public ClubAdverBannerAdapter() {
        super(R.layout.item_recommd_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerBean.Banner item) {

        ViewUtils.intoListIvHorizontal(item.img, (ImageView) helper.getView(R.id.id_image));
    }
}
