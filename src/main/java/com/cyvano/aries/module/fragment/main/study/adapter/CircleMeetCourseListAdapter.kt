/*
 * Shows course names in a single-choice list: mPos holds the chosen adapter position, and only the
 * row at that position has its selection icon highlighted.
 */
package com.cyvano.aries.module.fragment.main.study.adapter

import android.widget.ImageView
import android.widget.TextView
import com.aries.common.bean.meetcircle.OrganizeCourseList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class CircleMeetCourseListAdapter : BaseQuickAdapter<OrganizeCourseList.OrganizeCourseInfo, BaseViewHolder>(R.layout.item_video_note) {

    /**
     * -1 means no row is chosen until the first tap.
     */
    var mPos = -1

    override fun convert(helper: BaseViewHolder?, item: OrganizeCourseList.OrganizeCourseInfo?) {
        val ivSelect: ImageView? = helper?.getView(R.id.iv_select)
        val tvTitle: TextView? = helper?.getView(R.id.tv_title)
        tvTitle?.text = item?.courseName
        ivSelect?.isSelected = mPos >= 0 && mPos == helper?.adapterPosition
        helper?.itemView?.setOnClickListener {
            mPos = helper!!.adapterPosition
            // Rebinding every row clears the icon on the row chosen before.
            notifyDataSetChanged()
        }
    }

}
