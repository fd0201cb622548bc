/*
 * Binds each LiveCourseBean.LiveTaskOpenDtoBean into item_company_live_list: cover image, title,
 * teacher, formatted start time and a state label.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.widget.ImageView
import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classes.bean.LiveCourseBean

/**
 * A company's lives: cover, title, teacher, start time and state (预告 / 直播中 / 回放 / 已结束).
 */
class CompanyLiveListAdapet : BaseQuickAdapter<LiveCourseBean.LiveTaskOpenDtoBean, BaseViewHolder>(R.layout.item_company_live_list) {

    override fun convert(helper: BaseViewHolder, item: LiveCourseBean.LiveTaskOpenDtoBean) {
        ViewUtils.intoListIvHorizontal(item.img, helper.getView<ImageView>(R.id.iv_cover))
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_teacher, item.teacherName)
        // A start time of 0 or less leaves the time empty instead of formatting it.
        helper.setText(R.id.tv_time, if (item.startTime > 0) DateUtils.date2String(item.startTime, "yyyy/MM/dd HH:mm") else "")
        // liveStatus 0 shows 预告 and 1 shows 直播中. Any other value shows 回放 when haveLiveReplay is 1
        // and 已结束 otherwise; for example, status 2 with replay 0 gives 已结束.
        helper.setText(R.id.tv_status, when (item.liveStatus) {
            0 -> "预告"
            1 -> "直播中"
            else -> if (item.haveLiveReplay == 1) "回放" else "已结束"
        })
    }
}
