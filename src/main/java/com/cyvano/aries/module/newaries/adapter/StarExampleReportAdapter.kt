/*
 * Binds each report row and registers three child views for clicks, so the screen's child-click
 * listener can tell content, like and delete taps apart by view id.
 */
package com.cyvano.aries.module.newaries.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.StarExapleReportListData

/** The star example reports: intro, author and like count; the content, like and delete taps go to the screen. */
class StarExampleReportAdapter :
    BaseQuickAdapter<StarExapleReportListData.StarExapleReportBean, BaseViewHolder>(R.layout.item_star_example_report) {

    override fun convert(helper: BaseViewHolder?, item: StarExapleReportListData.StarExapleReportBean?) {
        helper ?: return
        helper.setText(R.id.tv_title, item?.reportIntro)
        helper.setText(R.id.tv_username, item?.userName)
        // A null praise count shows as 0.
        helper.setText(R.id.tv_like, (item?.praiseNum ?: 0).toString())
        // The selected state drives the like icon's look; a null isLike counts as not liked.
        helper.getView<TextView>(R.id.tv_like).isSelected = item?.isLike == true
        // Registered on every bind, so recycled rows keep reporting taps for the item they
        // currently show.
        helper.addOnClickListener(R.id.ll_content)
        helper.addOnClickListener(R.id.tv_like)
        helper.addOnClickListener(R.id.tv_delete)
    }
}
