/*
 * Shows each album entry's thumbnail in a grid cell and, on tap, opens ClassPhotoImageActivity
 * with the full url of every entry, the tapped position and data taken from the RecyclerView.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import com.aries.common.bean.AlbumeBean
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ClassPhotoImageActivity
import com.cyvano.aries.utils.ClickUtil

import java.util.ArrayList

class SymbiosisAlbumAdapter :
    BaseQuickAdapter<AlbumeBean.AlbumeBeanItem, BaseViewHolder>(R.layout.item_symbiosis_album) {

    override fun convert(helper: BaseViewHolder?, item: AlbumeBean.AlbumeBeanItem?) {
        // Every "_s3" in the thumbnail is replaced by "_s2" before loading. A null thumbnail stays
        // null.
        val url = item?.thumbnail?.replace("_s3","_s2")
        ViewUtils.intoListIv(url, helper?.getView(R.id.img))
        helper?.itemView?.setOnClickListener {
            val imageUrls: MutableList<String> = ArrayList()
            // This loop variable shadows the item parameter, so the viewer receives the url field
            // of each entry in data, not the rewritten thumbnail.
            for (item in data) {
                imageUrls.add(item.url)
            }
            val viewData = ClickUtil.getRecyclerViewBitmap(helper.adapterPosition, recyclerView)
            ClassPhotoImageActivity.startImagePagerActivity(mContext,imageUrls,helper.adapterPosition,true,viewData)
        }

    }
}
