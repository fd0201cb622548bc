/*
 * Binds knowledge entries to rows: the title, an optional first-tag badge, a cover image, a
 * duration line and a 自建/引入 source label, plus click navigation to a detail screen. Both badges
 * get GradientDrawable backgrounds rounded at a single corner with the corner radius, and the tag
 * badge color is picked from bg_colors by a hash of the tag text.
 */
package com.cyvano.aries.lab.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.lab.bean.LabKnowledgeList
import com.cyvano.aries.module.fragment.main.study.video.StudyProjectDetailsActivity
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.ToastUtils

import kotlin.math.abs

/**
 * @description: 知识点列表Adapter
 */
class LabKnowledgeAdapter() :
    BaseQuickAdapter<LabKnowledgeList.LabKnowledgeBean, BaseViewHolder>(R.layout.item_lab_home_knowledge) {


    /**
     * 4dp converted to pixels; the one rounded corner of each badge uses this radius.
     */
    val corner = ConvertUtils.dp2px(4f)
    var classId:String = "-1"

    override fun convert(helper: BaseViewHolder?, item: LabKnowledgeList.LabKnowledgeBean?) {
        var position = helper!!.layoutPosition % 2
        helper.setText(R.id.title, item?.title)

        // Only the first tag is shown; with no tags the badge is hidden.
        if (!item?.tagNameList.isNullOrEmpty()) {
            helper.setGone(R.id.tv_flag, true)
            helper.setText(R.id.tv_flag, item?.tagNameList?.get(0))
            // Picks a color index that stays the same for the same tag text: a hashCode of -5
            // gives abs 5, and 5 % 2 = 1, the second color. Int.MIN_VALUE stays negative under abs
            // but is even, so its remainder is still 0.
            val num = abs(item?.tagNameList?.get(0).hashCode()) % bg_colors.size
            (helper.getView(R.id.tv_flag) as TextView).background = GradientDrawable().apply {
                setColor(Color.parseColor(bg_colors[num]))
                // Eight values, an x and a y radius per corner, in the order top-left, top-right,
                // bottom-right, bottom-left; only top-left is rounded here.
                cornerRadii = floatArrayOf(
                    corner.toFloat(),
                    corner.toFloat(),  // 左上角
                    0f,
                    0f,  // 右上角
                    0f,
                    0f,  // 右下角
                    0f,
                    0f   // 左下角
                )
            }
        } else {
            helper.setGone(R.id.tv_flag, false)
        }
        // Uses videoCover when the isNotNullOrEmpty check accepts it, else schoolbagImg.
        val url = item?.videoCover.takeIf { it.isNotNullOrEmpty() } ?: item?.schoolbagImg
        ViewUtils.intoIv(url, helper.getView(com.necer.R.id.image))
        // A null videoTime is passed as 0.
        helper.setText(
            com.lantalio.audio.R.id.tv_count,
            "视频时长：${DateUtils.s_toMinute_ceil(item?.videoTime?.toFloat() ?: 0f)}"
        )

        // Only source "2" counts as 自建; any other value, null included, is labelled 引入 with a
        // different color.
        if (item?.source == "2") {
            helper.setText(R.id.tv_desc, "自建")
            (helper.getView(R.id.tv_desc) as TextView).background = GradientDrawable().apply {
                setColor(Color.parseColor("#4DC192"))
                // Only the bottom-right corner is rounded, the opposite corner from the tag badge.
                cornerRadii = floatArrayOf(
                    0f,
                    0f,  // 左上角
                    0f,
                    0f,  // 右上角
                    corner.toFloat(),
                    corner.toFloat(),  // 右下角
                    0f,
                    0f   // 左下角
                )
            }
        } else {
            helper.setText(R.id.tv_desc, "引入")
            (helper.getView(R.id.tv_desc) as TextView).background = GradientDrawable().apply {
                setColor(Color.parseColor("#D8AA83"))
                cornerRadii = floatArrayOf(
                    0f,
                    0f,  // 左上角
                    0f,
                    0f,  // 右上角
                    corner.toFloat(),
                    corner.toFloat(),  // 右下角
                    0f,
                    0f   // 左下角
                )
            }
        }
        helper.itemView.setOnClickListener {
            // Entries with courseStatus "2" show a toast and do not open the detail screen.
            if (item?.courseStatus == "2") {
                ToastUtils.showShort("该知识已过期")
                return@setOnClickListener
            }

            // Passes id when it is non-empty, else chapterId, then classId and taskId as an Int,
            // with -1 when taskId is null.
            StudyProjectDetailsActivity.startAction(
                mContext,
                item?.id.isNullOrEmpty().takeIf { !it }?.run {
                    item?.id
                } ?: item?.chapterId,
                item?.classId,
                item?.taskId?.toInt() ?: -1
            )
        }


    }

    /**
     * Two entries, so the tag hash modulo gives index 0 or 1; adding colors changes which color
     * each tag gets.
     */
    val bg_colors = arrayOf("#BFD6FF", "#DFF6FF")


}
