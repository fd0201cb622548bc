/*
 * Binds each wrapped topic course to a card showing its cover, target group, want-to-learn count
 * and a status label tinted by a server-given colour. It also styles a "想学" button from
 * isWantstudy. Taps on that button are registered as child clicks, so they reach the adapter's
 * item-child click listener and are not handled here.
 */
package com.cyvano.aries.module.newaries.adapter.home_course

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible

/**
 * description 首页议题课程列表适配器
 */
class HomeOrganizeCourseListAdapter(): BaseQuickAdapter<HomeCourseDataBean.WrapHomeCourseBean,
        BaseViewHolder>(R.layout.item_home_organize_course_list) {

    override fun convert(helper: BaseViewHolder?, item: HomeCourseDataBean.WrapHomeCourseBean) {
        ViewUtils.intoListIvHorizontal(item.baseCourseOpenDto?.schoolbagImg,
            helper?.getView(R.id.iv_cover))
        // The caption view is visible only when fitGroup has text.
        helper?.getView<View>(R.id.textView32)?.visible(item.courseStatus.fitGroup.isNotNullOrEmpty())
        helper?.setText(R.id.tv_user, item.courseStatus?.fitGroup)
        // For example, a wantNum of 12 renders as "想学12人".
        helper?.setText(R.id.tv_count,"想学${item.courseStatus?.wantNum}人")
        helper?.setText(R.id.tv_study_count, item.courseStatus?.buyCourseStatus)
        // An empty colour falls back to transparent, so a recycled row does not keep a previous
        // row's tint. A non-empty colour must be parseable by Color.parseColor, which throws on
        // bad input.
        if (item.courseStatus?.backColor.isNotNullOrEmpty()) {
            helper?.getView<TextView>(R.id.tv_study_count)?.setBackgroundColor(Color.parseColor(item.courseStatus?.backColor))
        } else {
            helper?.getView<TextView>(R.id.tv_study_count)?.setBackgroundColor(Color.TRANSPARENT)
        }
        helper?.addOnClickListener(R.id.ll_state)
        val llState = helper?.getView<View>(R.id.ll_state)
        val ivState = helper?.getView<ImageView>(R.id.iv_state)
        val tvState = helper?.getView<TextView>(R.id.tv_state)
        // Only a value of true selects the "已想学" look. False or null shows the orange "想学" style.
        if (item.courseStatus?.isWantstudy == true) {
            tvState?.text = "已想学"
            tvState?.setTextColor(Color.parseColor("#333333"))
            llState?.setBackgroundResource(R.drawable.corner_f5f5f5_12_bg)
            ivState?.setBackgroundResource(R.mipmap.organize_want)
        } else {
            tvState?.text = "想学"
            tvState?.setTextColor(Color.parseColor("#FFFFFF"))
            llState?.setBackgroundResource(R.drawable.shape_ffa421_12)
            ivState?.setBackgroundResource(R.mipmap.organize_buy)
        }
    }



}
