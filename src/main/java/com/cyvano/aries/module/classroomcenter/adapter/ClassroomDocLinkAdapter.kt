/*
 * Shows classroom documents that are web links, as title rows with a selection checkbox. Tapping a
 * row opens the link's url directly in an HTML page, titled with materialsName, with no server
 * request first. Checkbox changes are stored on the bean and reported to docSelectListener.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.widget.CheckBox
import com.aries.common.manager.AManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.api.ClassroomDocumentSelectListener
import com.cyvano.aries.module.classroomcenter.bean.ClassroomDocumentDataBean

class ClassroomDocLinkAdapter(var isSelected: Boolean) : BaseQuickAdapter<ClassroomDocumentDataBean, BaseViewHolder>(R.layout.item_classroom_doc_link) {

    var docSelectListener: ClassroomDocumentSelectListener? = null

    override fun convert(helper: BaseViewHolder?, item: ClassroomDocumentDataBean?) {
        helper?.setText(R.id.tv_link_title, item?.materialsName)

        // The checkbox is visible only while isSelected is true.
        helper?.setGone(R.id.cb_document, isSelected)
        val cb = helper!!.getView<CheckBox>(R.id.cb_document)
        cb.setOnCheckedChangeListener { buttonView, isChecked ->
            item?.isCheckSelected = helper.getView<CheckBox>(R.id.cb_document).isChecked
            docSelectListener?.onDocumentSelected(helper.layoutPosition)
        }
        cb.isChecked = item?.isCheckSelected!!

        // Sharing is enabled only when isShare equals 1, so null or 0 both turn it off.
        helper.itemView?.setOnClickListener {
            AManager.getInstance().startHtmlActivity(mContext, item?.url, item?.materialsName, item?.isShare == 1)
        }
    }
}
