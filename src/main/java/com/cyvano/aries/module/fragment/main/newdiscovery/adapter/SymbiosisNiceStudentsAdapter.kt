/*
 * Binds student entries to item_nice_student rows that show the blurImg avatar loaded through
 * intoUserIv, the name and the title. Tapping a row opens that student's home page by uid.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import com.aries.common.bean.recommd.RecommendCoachStudentList
import com.aries.common.manager.AManager
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class SymbiosisNiceStudentsAdapter :
    BaseQuickAdapter<RecommendCoachStudentList.RecommendCoachStudent, BaseViewHolder>(R.layout.item_nice_student) {

    override fun convert(helper: BaseViewHolder?, item: RecommendCoachStudentList.RecommendCoachStudent?) {
        ViewUtils.intoUserIv(item?.blurImg, helper?.getView(R.id.iv_avatar))
        helper?.setText(R.id.name, item?.name)
        helper?.setText(R.id.tv_introduce, item?.title)
        // Each bind replaces the listener with one that captures the current item. A recycled row
        // therefore opens the page of the student it now shows, and a null item passes a null uid.
        helper?.itemView?.setOnClickListener { AManager.getInstance().startUserHomePage(mContext,item?.uid) }
    }
}
