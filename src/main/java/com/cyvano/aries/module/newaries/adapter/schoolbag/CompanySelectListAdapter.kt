/*
 * A single-choice list of companies shown by shortName, where mPos marks the selected row through
 * iv_img's selected state.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.TeacherCompanyBean

class CompanySelectListAdapter : BaseQuickAdapter<TeacherCompanyBean, BaseViewHolder>(R.layout.item_video_note) {

    /**选中项位置*/
    var mPos = 0
    override fun convert(helper: BaseViewHolder?, item: TeacherCompanyBean?) {
        helper?.setText(R.id.tv_title, item?.shortName)
        // mPos starts at 0, so row 0 is marked before any tap; a negative mPos marks no row.
        helper?.getView<ImageView>(R.id.iv_img)?.isSelected = mPos >= 0 && mPos == helper?.adapterPosition
        helper?.itemView?.setOnClickListener {
            // Storing the tapped position and rebinding every row clears the old mark and sets the
            // new one.
            mPos = helper.adapterPosition
            notifyDataSetChanged()
        }
    }
}
