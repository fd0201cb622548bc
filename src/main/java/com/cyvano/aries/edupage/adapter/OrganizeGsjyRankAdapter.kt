/*
 * Draws a department row with its total, accepted and refused counts, sizing a total bar against a
 * shared maximum and splitting that width into accept and refuse segments. The total width is
 * computed first because both segment widths are derived from it.
 */
package com.cyvano.aries.edupage.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aries.common.bean.meetcircle.OrganizeCzfxGsjyList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class OrganizeGsjyRankAdapter(maxWidth:Int,maxNumber: Int?=1) : BaseQuickAdapter<OrganizeCzfxGsjyList.OrganizeCzfxGsjyItem, BaseViewHolder>(R.layout.item_orgnize_gsjy_rank) {
    val maxWidth:Int = maxWidth
    val maxNumber:Int? = maxNumber

    override fun convert(item_tag: BaseViewHolder?, item: OrganizeCzfxGsjyList.OrganizeCzfxGsjyItem?) {
        // An empty or null department name falls back to a fixed placeholder label.
        item_tag?.setText(R.id.tv_username, if (item?.departName.isNullOrEmpty()){"未关联部门"}else{item?.departName})
        item_tag?.setText(R.id.tv_score, "${item?.totalNum}")
        // A zero total hides the score text, and the branch below also gives such rows a
        // zero-width bar.
        item_tag?.setVisible(R.id.tv_score, if (item?.totalNum == 0) false else true)
        val view_score_rank=item_tag?.getView<View>(R.id.view_score_rank)
        val view_lose=item_tag?.getView<TextView>(R.id.view_lose)
        val view_accept=item_tag?.getView<TextView>(R.id.view_accept)
        view_accept?.setText("${item?.acceptNum}")
        view_lose?.setText("${item?.refuseNum}")

        val layoutParam=view_score_rank?.layoutParams as LinearLayout.LayoutParams
        val layoutParam_accept=view_accept?.layoutParams as LinearLayout.LayoutParams
        val layoutParam_lose=view_lose?.layoutParams as LinearLayout.LayoutParams

        if (item != null && item.totalNum == 0) { layoutParam.width = 0}
        else{
            // The math runs in floating point and truncates once at the end: total 5, maxWidth 200
            // and maxNumber 3 give 333.
            layoutParam.width = (item!!.totalNum.toFloat()*maxWidth / maxNumber!!).toInt()
            // Each segment takes its share of the computed bar width: accept 2 of total 5 on a 333
            // bar gives 133, and refuse 3 gives 199 on the next line.
            layoutParam_accept.width = (item.acceptNum*layoutParam.width.toFloat() / item.totalNum).toInt()
            layoutParam_lose.width = (item.refuseNum*layoutParam.width.toFloat() / item.totalNum).toInt()
        }
        view_score_rank?.layoutParams=layoutParam
    }
}
