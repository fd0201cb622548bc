/*
 * Binds each recommended student into an item_nice_student_list row: the blurred image goes into
 * the cover, and the name and title go into their text views. A tap on the cover opens that
 * student's home page by uid.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.widget.ImageView

import com.aries.common.bean.recommd.RecommendCoachStudentList
import com.aries.common.manager.AManager
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class SymbiosisStudentsListAdapter : BaseQuickAdapter<
        RecommendCoachStudentList.RecommendCoachStudent,
        BaseViewHolder>(R.layout.item_nice_student_list){

    companion object {
        /** The view type of the header rows, which take the whole width of a grid. */
        const val HEADER_VIEW_TYPE = BaseQuickAdapter.HEADER_VIEW
    }


    override fun convert(helper: BaseViewHolder?, item: RecommendCoachStudentList.RecommendCoachStudent?) {
        // The nullable cast passes null through when helper is null, rather than throwing.
        ViewUtils.intoUserIv(item?.blurImg, helper?.getView(R.id.iv_cover) as ImageView?)
        helper?.setText(R.id.name,item?.name)
        helper?.setText(R.id.tv_introduce,item?.title)
        helper?.getView<ImageView>(R.id.iv_cover)?.let {
            // The listener is set again on every bind, so a recycled row opens the uid of the item
            // it now shows.
            it.setOnClickListener { AManager.getInstance().startUserHomePage(mContext, item?.uid) }
        }
    }
}
