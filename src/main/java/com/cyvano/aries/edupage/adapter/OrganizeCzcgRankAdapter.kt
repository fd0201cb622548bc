/*
 * Renders a department's strategy count as a label and as a horizontal bar whose width is scaled
 * against a shared maximum given at construction. Each bind rewrites the bar's LinearLayout
 * params, so the row layout must place that view inside a LinearLayout.
 */
package com.cyvano.aries.edupage.adapter

import android.view.View
import android.widget.LinearLayout
import com.aries.common.bean.meetcircle.OrganizeCzfxCzcgList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class OrganizeCzcgRankAdapter(maxWidth:Int, maxNumber: Int?=1) : BaseQuickAdapter<OrganizeCzfxCzcgList.OrganizeCzfxCzcgItem, BaseViewHolder>(R.layout.item_orgnize_czcg_rank) {
    val maxWidth:Int = maxWidth
    private val maxNumber:Int?=maxNumber

    override fun convert(helper: BaseViewHolder?, item: OrganizeCzfxCzcgList.OrganizeCzfxCzcgItem?) {
        helper?.setText(R.id.tv_username, item?.departName)
        helper?.setText(R.id.tv_score, "${item?.strategyNum}")
        val view_score_rank=helper?.getView<View>(R.id.view_score_rank)
        val layoutParam=view_score_rank?.layoutParams as LinearLayout.LayoutParams

        if (item != null && item.strategyNum == 0) {
            layoutParam.width = 0
        } else {
            // Width is proportional to the count, using integer division that truncates: count 1,
            // maxWidth 100 and maxNumber 3 give 33.
            layoutParam.width = item!!.strategyNum * maxWidth / maxNumber!!
        }
        view_score_rank?.layoutParams=layoutParam
    }
}
