/*
 * Binds each WonderVideoBean into an item_symbiosis_video_more row with the same cover, title,
 * count and duration fields as SymbiosisVideoAdapter, but sets no click listener.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.utils.ImagesTitleTextview
import com.cyvano.aries.utils.DataUtil

import tv.danmaku.ijk.media.example.bean.WonderVideoBean

class SymbiosisVideoListAdapter : BaseQuickAdapter<
        WonderVideoBean,
        BaseViewHolder>(R.layout.item_symbiosis_video_more) {

    override fun convert(helper: BaseViewHolder?, item: WonderVideoBean?) {
        ViewUtils.intoListIv(item?.videoCover,helper?.getView(R.id.iv_cover) as ImageView?)
        // Here the title goes through !!, so item and videotitle must both be non-null.
        helper?.getView<ImagesTitleTextview>(R.id.tv_title)?.showIconsVideo(item?.icons,item?.videotitle!!)
        helper?.setText(R.id.play_count, DataUtil.generateTenThousandCount(item?.watchNum!!))
        // An empty duration is cleared so recycled rows show no earlier time. Otherwise it is
        // parsed as a Long and passed to DateUtils.time2mmss.
        if(!TextUtils.isEmpty(item?.videoDuration)) helper?.setText(R.id.time,DateUtils.time2mmss(item?.videoDuration!!.toLong())) else helper?.setText(R.id.time,"")
    }
}
