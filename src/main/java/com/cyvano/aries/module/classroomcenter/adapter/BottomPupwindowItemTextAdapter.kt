/*
 * Shows classroom album tabs as rows of plain text, one per ClassroomAlbumTabListBean, for a
 * bottom popup list.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import com.aries.chat.model.ClassroomAlbumTabListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class BottomPupwindowItemTextAdapter(albumTabListBeans: List<ClassroomAlbumTabListBean>) : BaseQuickAdapter<ClassroomAlbumTabListBean, BaseViewHolder>(R.layout.item_bottom_popwindow_text, albumTabListBeans) {


    /**
     * Only the title is bound, into tv_title; a null item passes a null title to setText.
     */
    override fun convert(helper: BaseViewHolder?, item: ClassroomAlbumTabListBean?) {
        helper?.setText(com.necer.R.id.tv_title, item?.title)
    }
}
