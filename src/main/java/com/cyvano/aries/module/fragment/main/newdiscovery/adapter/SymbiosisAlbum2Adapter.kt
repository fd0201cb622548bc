/*
 * Shows each album photo in a grid cell and, on tap, opens ClassPhotoImageActivity with the URLs
 * of all items, the tapped position and data taken from the RecyclerView.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import com.aries.common.bean.recommd.SymbioticAlbumList
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ClassPhotoImageActivity
import com.cyvano.aries.utils.ClickUtil

import java.util.ArrayList

class SymbiosisAlbum2Adapter :
    BaseQuickAdapter<SymbioticAlbumList.SymbioticAlbumBean, BaseViewHolder>(R.layout.item_symbiosis_album) {

    override fun convert(helper: BaseViewHolder?, item: SymbioticAlbumList.SymbioticAlbumBean?) {
        ViewUtils.intoListIv(item?.url, helper?.getView(R.id.img))
        helper?.itemView?.setOnClickListener {
            val imageUrls: MutableList<String> = ArrayList()
            // The URL list is rebuilt from data at tap time, and adapterPosition is also read
            // then, so both describe the same current list. For example, tapping the third cell
            // passes position 2.
            for (url in data) {
                imageUrls.add(url.url)
            }
            // ClickUtil receives the tapped position and the attached recyclerView, and its result
            // goes to the viewer as the last argument.
            val viewData = ClickUtil.getRecyclerViewBitmap(helper.adapterPosition, recyclerView)
            ClassPhotoImageActivity.startImagePagerActivity(mContext,imageUrls,helper.adapterPosition,true,viewData)
        }

    }

}
