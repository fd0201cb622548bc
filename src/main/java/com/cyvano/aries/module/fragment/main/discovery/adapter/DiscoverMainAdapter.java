/*
 * Fills one row of the daily picks list with a cover image, a type badge, publish time, read count
 * and title. Several view ids come from the com.necer and com.lantalio.audio resource classes
 * rather than the app's own, so the row layout has to declare views under those ids.
 */
package com.cyvano.aries.module.fragment.main.discovery.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aries.common.util.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.necer.R;
import com.cyvano.aries.module.fragment.main.discovery.bean.DiscoveryDailyBoutique;
import com.lantalio.common.util.utils.StringUtils;

import java.util.Date;

public class DiscoverMainAdapter extends BaseQuickAdapter<DiscoveryDailyBoutique.RT.DailyBoutique, BaseViewHolder> {


    public DiscoverMainAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryDailyBoutique.RT.DailyBoutique item) {
        TextView tvTitle = helper.getView(R.id.tv_content);
        TextView tvTime = helper.getView(com.lantalio.audio.R.id.tv_time);
        TextView tv_readCount = helper.getView(com.cyvano.aries.R.id.tv_read_count);
        RoundedImageView ivPhoto = helper.getView(R.id.iv_photo);
        ImageView iv_article_icon = helper.getView(com.cyvano.aries.R.id.iv_article_icon);

        // FIT_XY stretches the cover to the view bounds without keeping its aspect ratio.
        ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder shows while the image loads; without a URL the same default is set
        // directly, so a reused row drops its old cover.
        if (!StringUtils.isEmpty(item.img))
            Glide.with(mContext).load(item.img).placeholder(com.cyvano.aries.R.mipmap.common_ic_default_vertical).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPhoto);
        else
            ivPhoto.setImageResource(com.cyvano.aries.R.mipmap.common_ic_default_vertical);

        // Reset to visible first because type 1 hides the badge, and a reused row would otherwise
        // stay hidden. Types other than 1, 2 and 3 leave the badge visible with whatever image it
        // already holds.
        iv_article_icon.setVisibility(View.VISIBLE);
        switch (item.type){
            case 1:
                //文章
                iv_article_icon.setVisibility(View.GONE);
                break;
            case 2:
                //视频
                iv_article_icon.setImageResource(com.cyvano.aries.R.mipmap.iv_discovery_video);
                break;
            case 3:
                //音频
                iv_article_icon.setImageResource(com.cyvano.aries.R.mipmap.iv_discovery_audio);
                break;
        }
        if(!StringUtils.isEmpty(item.pushTime))
        tvTime.setText(DateUtils.generateTimeExculdeDay(new Date(Long.valueOf(item.pushTime))));
        // The read count goes in front of a localized suffix, so 120 reads shows as 120 followed
        // by that string.
        tv_readCount.setText(item.timesRead + mContext.getString(com.cyvano.aries.R.string.discovery_read_count));
        if(!StringUtils.isEmpty(item.title))
            tvTitle.setText(item.title);
    }
}
