/*
 * Binds each ConvesationBossVideo into item_conversation_boss_video: videoCover is loaded as a
 * horizontal list image, and videotitle and the length are set as text.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.widget.ImageView
import com.aries.common.bean.ConvesationBossVideoList
import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

/** The videos of an entrepreneur talk: cover, title and length. */
class ConversationBossVideoAdapter :
    BaseQuickAdapter<ConvesationBossVideoList.ConvesationBossVideo, BaseViewHolder>(R.layout.item_conversation_boss_video) {

    override fun convert(helper: BaseViewHolder, item: ConvesationBossVideoList.ConvesationBossVideo) {
        ViewUtils.intoListIvHorizontal(item.videoCover, helper.getView<ImageView>(R.id.iv_cover))
        helper.setText(R.id.tv_title, item.videotitle)
        // videoDuration is formatted by DateUtils.time2mmss into the length label.
        helper.setText(R.id.tv_video_time, DateUtils.time2mmss(item.videoDuration))
    }
}
