/*
 * Fills each item_daily_course_type_list row from a WonderVideoBean. It loads the cover image,
 * shows the title with its icons and the introduction, formats the watch count with DataUtil and
 * shows the duration when one exists.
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

class BossSpeakFullWidthVideoAdapter : BaseQuickAdapter<WonderVideoBean, BaseViewHolder>(R.layout.item_daily_course_type_list) {
    override fun convert(helper: BaseViewHolder?, item: WonderVideoBean?) {
        ViewUtils.intoListIv(item?.videoCover, helper?.getView<ImageView>(R.id.iv_logo))
        // A null title reaches showIconsVideo as an empty string.
        helper?.getView<ImagesTitleTextview>(R.id.tv_title)?.showIconsVideo(item?.icons, item?.videotitle?.toString() ?: "")
        helper?.setText(R.id.tv_desc, item?.introduce)
        helper?.setText(R.id.play_count, DataUtil.generateTenThousandCount(item?.watchNum!!))
        // Only a non-empty videoDuration string is parsed as a Long and formatted. An empty or
        // null one leaves the time view as it already was.
        if (!TextUtils.isEmpty(item?.videoDuration)){
            helper?.setText(R.id.time, DateUtils.time2mmss(item?.videoDuration!!.toLong()))
        }

    }
}
