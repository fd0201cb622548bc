/*
 * Binds each daily-course item to one list row: logo, formatted duration, title, description and
 * view count. The title is drawn one of two ways, chosen per bind from keyWords. With no keyword,
 * the item's icons are shown beside the name. Otherwise the name is shown as plain text, with the
 * first match of the keyword colored. keyWords is read at bind time, so a new value only reaches
 * rows bound after it is set.
 */
package com.cyvano.aries.module.fragment.main.company.daily.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.bean.DailyCourseBean
import com.cyvano.aries.module.newaries.utils.ImagesTitleTextview
import com.cyvano.aries.utils.DataUtil

class DailyCourseTypeListAdapter : BaseQuickAdapter<DailyCourseBean.DailyCourseItem, BaseViewHolder>(R.layout.item_daily_course_type_list) {
    /**
     * An empty value means icon mode. Any other value is searched for in each course name.
     */
    var keyWords = ""

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder?, item: DailyCourseBean.DailyCourseItem?) {
        val ivLogo = helper?.getView<ImageView>(R.id.iv_logo)
        val tvTitle = helper?.getView<ImagesTitleTextview>(R.id.tv_title)
        val logo = item?.courseData?.acrossCourseImage
        ViewUtils.intoListIvHorizontal(logo, ivLogo)
        // The !! on videoDuration throws NullPointerException unless both item and videoDuration
        // are non-null.
        helper?.setText(R.id.time, DateUtils.time2mmss(item?.videoDuration!!))
        helper?.setText(R.id.tv_title, item?.courseData?.courseName)
        helper?.setText(R.id.tv_desc, item?.courseData?.courseIntroduce)
        // Falls back to 0 when behaviorData is null or has no viewNum entry.
        val view = item?.behaviorData?.get("viewNum") ?: 0

        helper?.setText(R.id.play_count, DataUtil.generateTenThousandCount(view))

        if (keyWords == "") {
            tvTitle?.showIcons(item?.icons, item?.courseData?.courseName.toString())
        } else {
            // courseName must be non-null in keyword mode. In this branch the icons are not shown.
            item?.courseData?.courseName!!.run {
                if (contains(keyWords)) {
                    // Only the first occurrence is colored. For example, name "Kotlin Kotlin" with
                    // keyword "lin" gives start 3, so the span covers 3 to 6.
                    val start: Int = indexOf(keyWords)
                    val es = SpannableString(this)
                    //设置关键字前景色
                    es.setSpan(ForegroundColorSpan(Color.parseColor("#a69a62")), start, start + keyWords.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvTitle?.text = es
                } else {
                    tvTitle?.text = item?.courseData?.courseName
                }
            }
        }

    }
}
