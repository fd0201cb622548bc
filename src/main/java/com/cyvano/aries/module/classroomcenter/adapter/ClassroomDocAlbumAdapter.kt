/*
 * Shows classroom documents as a grid of image thumbnails, each with a checkbox whose state is
 * stored on the bean and reported to docSelectListener by row position.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.api.ClassroomDocumentSelectListener
import com.cyvano.aries.module.classroomcenter.bean.ClassroomDocumentDataBean

class ClassroomDocAlbumAdapter(var isSelected: Boolean) : BaseQuickAdapter<ClassroomDocumentDataBean, BaseViewHolder>(R.layout.item_waterfall_album_grid) {

    var docSelectListener: ClassroomDocumentSelectListener? = null

    override fun convert(helper: BaseViewHolder?, item: ClassroomDocumentDataBean?) {
        ViewUtils.intoListIvHorizontal(item!!.url, helper?.getView<ImageView>(R.id.img))

        // BaseQuickAdapter's setGone shows the checkbox only while isSelected is true and
        // otherwise removes it from the layout.
        helper?.setGone(R.id.cb_document, isSelected)
        val cb = helper!!.getView<CheckBox>(R.id.cb_document)
        // The listener is set again on every bind, so a recycled CheckBox writes to the bean of
        // its current row.
        cb.setOnCheckedChangeListener { _, _ ->
            item?.isCheckSelected = helper.getView<CheckBox>(R.id.cb_document).isChecked
            docSelectListener?.onDocumentSelected(helper.layoutPosition)
        }
        cb.isChecked = item.isCheckSelected
    }
}
