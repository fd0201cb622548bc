/*
 * Binds each preview document to a row with a type-specific icon and its name. On tap it first
 * reports the entry to the optional callback, then opens type 6 in the image pager with its url,
 * and sends every other type to MaterialsPreviewManager with name and url.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.newaries.databean.SchoolbagPreviewDocumentInfo
import com.cyvano.aries.module.newaries.manager.MaterialsPreviewManager

class SchoolbagPreviewDocumentAdapter() :
    BaseQuickAdapter<SchoolbagPreviewDocumentInfo.SchoolbagPreviewDocumentBean, BaseViewHolder>(R.layout.item_classroom_preview_document) {
    /**
     * Optional hook that receives (materialsType, materialsId) on each row tap, before the preview
     * opens.
     */
    var onClickListener: ((Int, Int) -> Unit)? = null
    override fun convert(
        helper: BaseViewHolder?,
        item: SchoolbagPreviewDocumentInfo.SchoolbagPreviewDocumentBean?
    ) {

        // Type codes pick the fallback mipmap: 2 word, 1 pdf, 4 ppt, 3 excel, and 6 or any other
        // value txt.
        val isWord = item?.materialsType == 2
        if (isWord) {
            ViewUtils.intoImageDefault(item?.materialsTypeIcon, helper?.getView(R.id.imageView17), R.mipmap.document_word)
        } else if (item?.materialsType == 1) {
            ViewUtils.intoImageDefault(item?.materialsTypeIcon, helper?.getView(R.id.imageView17), R.mipmap.document_pdf)
        } else if (item?.materialsType == 4) {
            ViewUtils.intoImageDefault(item?.materialsTypeIcon, helper?.getView(R.id.imageView17), R.mipmap.document_ppt)
        } else if (item?.materialsType == 3) {
            ViewUtils.intoImageDefault(item?.materialsTypeIcon, helper?.getView(R.id.imageView17), R.mipmap.document_excel)
        } else if (item?.materialsType == 6) {
            // Type 6 loads the entry's own url as the thumbnail instead of materialsTypeIcon.
            ViewUtils.intoImageDefault(item?.url, helper?.getView(R.id.imageView17), R.mipmap.document_txt)
        } else {
            ViewUtils.intoImageDefault(item?.materialsTypeIcon, helper?.getView(R.id.imageView17), R.mipmap.document_txt)
        }

        helper?.setText(R.id.tv_file_name, item?.materialsName)
        helper?.itemView?.setOnClickListener {
            // materialsType is force-unwrapped, so a tap needs a non-null item and type.
            onClickListener?.invoke(item?.materialsType!!, item.materialsId)
            if (item?.materialsType == 6) {
                ImagePageActivity.startSimpleImagePagerActivity(mContext, item.url)
            } else {
                MaterialsPreviewManager().startMaterialsPreview(mContext, item?.materialsName, item?.url)
            }
        }
    }
}
