/*
 * Binds each project plan row: a numbered activity title, the start time or "未定" when none is set,
 * the duration, and main and deputy speaker names with "-" when empty.
 */
package com.cyvano.aries.lab.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.lab.bean.LabProjectList
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.dordenex.applib.util.TimeUtils

class LabCourseProjectPlanAdapter(var teacher: Boolean = false) :
    BaseQuickAdapter<LabProjectList.LabProjectPlanBean, BaseViewHolder>(R.layout.item_lab_home_plan) {

    val expandSet: MutableSet<Int> = mutableSetOf()

    override fun convert(helper: BaseViewHolder?, item: LabProjectList.LabProjectPlanBean?) {
        // layoutPosition counts from zero, so the first row reads "01." and the tenth "10.".
        val position: Int = helper?.layoutPosition!! + 1
        helper?.setText(R.id.title, "${String.format("%02d", position)}.${item?.activityName}")
        if (item?.startTime.isNotNullOrEmpty()) {
            // startTime holds epoch milliseconds as text and is shown as yyyy.MM.dd HH:mm.
            helper?.setText(com.lantalio.audio.R.id.tv_time, TimeUtils.millis2String(item?.startTime?.toLong()!!, "yyyy.MM.dd HH:mm"))
        } else {
            helper?.setText(com.lantalio.audio.R.id.tv_time, "未定")
        }
        helper?.setText(com.lantalio.audio.R.id.tv_count, "时长：${item?.timeStr}")
        helper?.setText(R.id.tv1, "主讲人：${if (item?.speakerNames.isNotNullOrEmpty()) item?.speakerNames else "-"}")
        helper?.setText(R.id.tv2, "副讲人：${if (item?.deputySpeakerNames.isNotNullOrEmpty()) item?.deputySpeakerNames else "-"}")
    }
}
