/*
 * Binds each preview video's cover image and title to a row. On tap, it starts the class video
 * player through AManager with that item's storage link, title and id.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import com.aries.common.manager.AManager
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.SchoolbagPreviewVideoInfo

class SchoolbagPreviewVideoAdapter() :
    BaseQuickAdapter<SchoolbagPreviewVideoInfo.SchoolbagPreviewVideoBean.SchoolbagPreviewVideoItem, BaseViewHolder>(
        R.layout.item_classroom_preview_video
    ) {

    override fun convert(
        helper: BaseViewHolder?,
        item: SchoolbagPreviewVideoInfo.SchoolbagPreviewVideoBean.SchoolbagPreviewVideoItem?
    ) {
        ViewUtils.intoIv(item?.acrossCourseImage, helper?.getView(R.id.image))
        helper?.setText(R.id.tvTitle, item?.title)
        helper?.itemView?.setOnClickListener {
            // An empty string and the fixed code "11" fill the last two arguments, and a null item
            // passes nulls for the rest.
            AManager.getInstance().startClassVideoPlayActivity(
                mContext,
                item?.storage,//视频链接
                item?.title,//视频title
                item?.videoId,
                "",
                "11"  //预习视频是11
            )
        }

    }
}
