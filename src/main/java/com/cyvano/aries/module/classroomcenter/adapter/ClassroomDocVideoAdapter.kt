/*
 * Shows classroom video materials as thumbnail tiles with a selection checkbox that is visible
 * only while isSelected is true. The checkbox state is stored on the bean and reported to
 * docSelectListener by position. Tapping a tile opens the material video player, using the
 * classroomId passed to the constructor together with the bean's ids.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.aries.common.manager.AManager
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.api.ClassroomDocumentSelectListener
import com.cyvano.aries.module.classroomcenter.bean.ClassroomDocumentDataBean

class ClassroomDocVideoAdapter(var isSelected: Boolean, val isCoach: Boolean, val classroomId: String) : BaseQuickAdapter<ClassroomDocumentDataBean, BaseViewHolder>(R.layout.item_waterfall_album_video) {

    var docSelectListener: ClassroomDocumentSelectListener? = null

    override fun convert(helper: BaseViewHolder?, item: ClassroomDocumentDataBean?) {
        ViewUtils.intoListIvHorizontal(item!!.url, helper?.getView<ImageView>(R.id.img))

        helper?.setGone(R.id.cb_document, isSelected)
        val cb = helper!!.getView<CheckBox>(R.id.cb_document)
        // Reattached on each bind so a recycled tile updates only its current bean.
        cb.setOnCheckedChangeListener { _, _ ->
            item?.isCheckSelected = helper.getView<CheckBox>(R.id.cb_document).isChecked
            docSelectListener?.onDocumentSelected(helper.layoutPosition)

        }
        cb.isChecked = item.isCheckSelected
        helper.itemView?.setOnClickListener {
            // A tap does nothing unless videoInfoList is non-null and has at least one entry, so
            // items without video info never open the player.
            if (item.videoInfoList != null && item.videoInfoList.isNotEmpty()) {
                AManager.getInstance().startMaterialVideoPlayActivity(mContext, classroomId, item.materialsClassRoomId, "29", item.materialsId)
            }
        }
    }
}
