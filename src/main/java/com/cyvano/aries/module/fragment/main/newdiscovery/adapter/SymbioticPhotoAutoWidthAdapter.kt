package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.widget.ImageView
import com.aries.common.bean.SymbioClassroomPhotoList
import com.aries.common.bean.note.CourseNoteSubList
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ClassPhotoImageActivity
import com.cyvano.aries.utils.ClickUtil

/**
 * A grid of pictures filling the width of their cells: classroom photos or note attachments.
 * A tap opens all of them in the picture pager at the tapped one.
 */
class SymbioticPhotoAutoWidthAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_symbiotic_photo_auto_width) {

    private fun urlOf(item: Any?): String? = when (item) {
        is SymbioClassroomPhotoList.SymbioClassroomPhoto -> item.url
        is CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo -> item.attachUrl
        else -> null
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        ViewUtils.intoListIv(urlOf(item), helper.getView<ImageView>(R.id.iv_photo))
        helper.itemView.setOnClickListener {
            val urls = data.mapNotNull { urlOf(it) }
            ClassPhotoImageActivity.startImagePagerActivity(mContext, urls, helper.adapterPosition, true,
                ClickUtil.getRecyclerViewBitmap(helper.adapterPosition, recyclerView))
        }
    }
}
