/*
 * Binds each preset cover bean to its cell by passing the bean's picture and the cell's iv_photo
 * view to ViewUtils.intoIv; the adapter keeps no state of its own.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.widget.ImageView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.ImgeGalleryListData

/** The preset schoolbag covers, one picture per cell. */
class GalleryPhotoItemAdapter : BaseQuickAdapter<ImgeGalleryListData.ImgeGalleryBean, BaseViewHolder>(R.layout.item_gallery_photo) {

    override fun convert(helper: BaseViewHolder, item: ImgeGalleryListData.ImgeGalleryBean) {
        ViewUtils.intoIv(item.picture, helper.getView<ImageView>(R.id.iv_photo))
    }
}
