/*
 * Single-choice list of course packages: tapping a row stores its position in mPos and rebinds all
 * rows, and getParams reads the chosen package's id, name and type.
 */
package com.cyvano.aries.module.fragment.main.study.adapter

import android.widget.ImageView
import android.widget.TextView
import com.aries.common.bean.note.CoursePackageList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class NotePackageListAdapter : BaseQuickAdapter<CoursePackageList.CoursePackageInfo, BaseViewHolder>(R.layout.item_video_note) {

    /**
     * Starts at 0, so the first row shows as chosen before any tap.
     */
    var mPos = 0

    override fun convert(helper: BaseViewHolder?, item: CoursePackageList.CoursePackageInfo?) {
        val ivSelect: ImageView? = helper?.getView(R.id.iv_select)
        val tvTitle: TextView? = helper?.getView(R.id.tv_title)
        tvTitle?.text = item?.courseName
        ivSelect?.isSelected = mPos >= 0 && mPos == helper?.adapterPosition
        helper?.itemView?.setOnClickListener {
            mPos = helper!!.adapterPosition
            notifyDataSetChanged()
        }
    }

    fun getParams(): Array<String> {
        // Needs at least mPos + 1 items in data; the type becomes text to fit the String array.
        return arrayOf(data[mPos].courseId, data[mPos].courseName, data[mPos].courseType.toString())
    }

}
