/*
 * A single-choice list of course classes shown by className, where mPos marks the selected row
 * through iv_img's selected state.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.TeacherCourseClassBean

class CourseClassSelectListAdapter : BaseQuickAdapter<TeacherCourseClassBean, BaseViewHolder>(R.layout.item_video_note) {

    /**选中项位置*/
    var mPos = 0
    override fun convert(helper: BaseViewHolder?, item: TeacherCourseClassBean?) {
        helper?.setText(R.id.tv_title, item?.className)
        // Selection is recomputed on each bind, so after a tap on position 2 only that row shows
        // as selected.
        helper?.getView<ImageView>(R.id.iv_img)?.isSelected = mPos >= 0 && mPos == helper?.adapterPosition
        helper?.itemView?.setOnClickListener {
            // notifyDataSetChanged rebinds all rows, which is how the previously selected row
            // loses its mark.
            mPos = helper.adapterPosition
            notifyDataSetChanged()
        }
    }
}
