/*
 * Binds upcoming live events: the start time, the cover and a booking button whose label and
 * background follow applyStatus.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.widget.ImageView
import android.widget.TextView
import com.aries.common.bean.live.LiveBean
import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import java.util.Date

class LiveListNoticeAdapter : BaseQuickAdapter<LiveBean, BaseViewHolder>(R.layout.item_live_notice) {
    override fun convert(helper: BaseViewHolder?, item: LiveBean?) {
        // Registers tv_notice as a child click, so a tap goes to the adapter's item-child click
        // listener rather than being handled here.
        helper?.addOnClickListener(R.id.tv_notice)
        // A null time passes null to the formatter instead of building a Date.
        helper?.setText(R.id.tv_time, DateUtils.generateDayTimeNoPrefix(item?.time?.let { Date(it) }))
        ViewUtils.intoListIvHorizontal(item?.cover, helper?.getView<ImageView>(R.id.iv_cover))
        var tvNotice = helper?.getView<TextView>(R.id.tv_notice)
        // Only applyStatus 0 shows the "book now" style. Any other value, null included, shows
        // "booked".
        if (item?.applyStatus == 0) {
            tvNotice?.text = "立即预约"
            tvNotice?.setBackgroundResource(R.drawable.bg_radius16_a69a62)
        } else {
            tvNotice?.text = "已预约"
            tvNotice?.setBackgroundResource(R.drawable.shape_ffa421_16)
        }
    }
}
