/*
 * Binds album items in a grid by passing each item's adjusted thumbnail URL and the row's image
 * view to ViewUtils.intoListIvHorizontal.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.widget.ImageView

import com.aries.chat.model.PicsAndVideosAlbumBean
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

/**
 * 教学工具图集列表
 */
class WaterfallAlbumAdapter :
    BaseQuickAdapter<PicsAndVideosAlbumBean, BaseViewHolder>(R.layout.item_waterfall_album_grid) {

    override fun convert(helper: BaseViewHolder?, item: PicsAndVideosAlbumBean?) {
        // thumbnail must be non-null. Every "_s3." in it becomes "_s2." before loading, and a URL
        // without that text passes unchanged.
        ViewUtils.intoListIvHorizontal(
            item!!.thumbnail.replace("_s3.", "_s2."),
            helper?.getView<ImageView>(R.id.img)
        )
    }
}
