/*
 * Binds each WonderVideoBean into an item_symbiosis_video row, filling the cover, the icon-marked
 * title, the view count and the duration. Tapping anywhere on the row opens
 * SymbioticVideoCourseActivity for that video's wonderVideoId.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticVideoCourseActivity
import com.cyvano.aries.module.newaries.utils.ImagesTitleTextview
import com.cyvano.aries.utils.DataUtil

import tv.danmaku.ijk.media.example.bean.WonderVideoBean

class SymbiosisVideoAdapter : BaseQuickAdapter<
        WonderVideoBean,
        BaseViewHolder>(R.layout.item_symbiosis_video) {
    override fun convert(helper: BaseViewHolder?, item: WonderVideoBean?) {
        ViewUtils.intoListIv(item?.videoCover,helper?.getView(R.id.iv_cover) as ImageView?)
        // Any?.toString() turns a null title into the text "null" rather than throwing.
        helper?.getView<ImagesTitleTextview>(R.id.tv_title)?.showIconsVideo(item?.icons,item?.videotitle.toString())
        helper?.setText(R.id.play_count,item?.watchNum.toString())
        // The play_count text comes from DataUtil.generateTenThousandCount, and item and watchNum
        // must be non-null here.
        helper?.setText(R.id.play_count, DataUtil.generateTenThousandCount(item?.watchNum!!))
        // An empty or null videoDuration sets the time to blank, so a recycled row does not keep
        // an earlier duration. Otherwise the value is read as a Long for DateUtils.time2mmss.
        if(!TextUtils.isEmpty(item?.videoDuration)) helper?.setText(R.id.time,DateUtils.time2mmss(item?.videoDuration!!.toLong())) else helper?.setText(R.id.time,"")

        helper?.itemView?.setOnClickListener { SymbioticVideoCourseActivity.startAction(mContext, item?.wonderVideoId) }
    }
}
