/*
 * Binds one recorded online video row by loading its cover, formatting its time and setting its
 * name. The hidden learned marker and fixed dark title colour are set on every bind, so recycled
 * rows never keep another state.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.dordenex.zscloudclass.bean.CCVideoInfo

/**
 * 课堂中心，在线视频回放
 */
class ClassroomOnlineVideoAdapter : BaseQuickAdapter<CCVideoInfo.CCVideoBean, BaseViewHolder>(R.layout.item_classroom_online_process_video) {
    override fun convert(helper: BaseViewHolder?, item: CCVideoInfo.CCVideoBean?) {
        val videoTemp = helper?.getView<TextView>(R.id.tv_time)
        val tvName = helper?.getView<TextView>(R.id.tv_title)
        helper?.getView<View>(R.id.fl_learned)?.visibility = View.INVISIBLE
        tvName?.setTextColor(Color.parseColor("#333333"))
        ViewUtils.intoListIvHorizontal(item?.videoCover, helper?.getView<ImageView>(R.id.video))
        // A missing time falls back to the current time, so the row always shows a date.
        videoTemp?.text = DateUtils.getFormatTimeByYearOrDay2(item?.time ?: System.currentTimeMillis())
        tvName?.text = item?.videoName
    }
}
