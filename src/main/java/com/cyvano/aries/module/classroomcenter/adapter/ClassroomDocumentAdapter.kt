/*
 * Binds each section of a classroom document list. It sets the section title, then picks a layout
 * manager, spacing and child adapter for the nested RecyclerView from item.type: 0 uses a plain
 * three-column grid, 8 a vertical list, and 7 (video) and 6 (album) a spaced three-column grid.
 * isSelected, isCoach and classroomId are read only while a row binds and are handed to the new
 * child adapter, so changing them needs a rebind. Each child adapter's selection callback is
 * forwarded to docSelectListener together with the outer row position. Tapping an album image
 * opens a full-screen pager over all images of that section.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.util.DensityUtil
import com.aries.common.util.ViewUtils
import com.aries.common.widget.decoration.GridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.api.ClassroomDocumentSelectListener
import com.cyvano.aries.module.classroomcenter.bean.ClassroomDocumentDataBean
import com.cyvano.aries.module.classroomcenter.bean.ClassroomDocumentDataList
import com.cyvano.aries.module.common.activity.ClassPhotoImageActivity
import com.cyvano.aries.utils.ClickUtil

class ClassroomDocumentAdapter : BaseQuickAdapter<ClassroomDocumentDataList, BaseViewHolder>(R.layout.item_classroom_document) {

    /**
     * Receives (outer section position, inner document position) from every child adapter created
     * in convert.
     */
    var docSelectListener: ClassroomDocumentResultListener? = null
    /**
     * Assigning this directly leaves visible rows unchanged; setSelect also rebinds them so new
     * child adapters get the flag.
     */
    var isSelected = false
    var isCoach = false
    var classroomId = ""

    override fun convert(helper: BaseViewHolder?, item: ClassroomDocumentDataList?) {
        val rvDocumentList = helper?.getView<RecyclerView>(R.id.rv_document_list)
        helper?.setText(R.id.tv_title, item?.typeName)
        // A type outside 0, 8, 7 and 6 only gets its title, and its nested list keeps whatever
        // layout, padding and adapter a recycled row last set.
        when {
            item?.type == 0 -> {
                rvDocumentList?.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
                if (rvDocumentList?.itemDecorationCount!! > 0) {
                    for (i in 0 until rvDocumentList!!.itemDecorationCount) {
                        rvDocumentList.removeItemDecoration(rvDocumentList.getItemDecorationAt(i))
                    }
                }
                // Padding is reset because a recycled row may still carry the 12dp side padding
                // set for types 7 and 6.
                rvDocumentList!!.setPadding(0, 0, 0, 0)
                val docAdapter = ClassroomDocDocumentAdapter(isSelected)
                docAdapter.docSelectListener = (object : ClassroomDocumentSelectListener {
                    override fun onDocumentSelected(docPoi: Int) {
                        // listPoi is this section's layout position and docPoi is passed through
                        // as the child adapter reports it, e.g. a pick in the second section
                        // arrives as onDocumentResult(1, docPoi).
                        docSelectListener?.onDocumentResult(helper?.layoutPosition!!, docPoi)
                    }
                })
                rvDocumentList.adapter = docAdapter
                // A new child adapter is built on every bind, so its selection state always
                // matches the current isSelected.
                docAdapter.replaceData(item?.list!!)
            }
            item?.type == 8 -> {
                rvDocumentList?.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                if (rvDocumentList?.itemDecorationCount!! > 0) {
                    for (i in 0 until rvDocumentList!!.itemDecorationCount) {
                        rvDocumentList.removeItemDecoration(rvDocumentList.getItemDecorationAt(i))
                    }
                }
                rvDocumentList!!.setPadding(0, 0, 0, 0)
                val docLinkAdapter = ClassroomDocLinkAdapter(isSelected)
                docLinkAdapter.docSelectListener = (object : ClassroomDocumentSelectListener {
                    override fun onDocumentSelected(docPoi: Int) {
                        docSelectListener?.onDocumentResult(helper?.layoutPosition!!, docPoi)
                    }
                })
                rvDocumentList.adapter = docLinkAdapter
                docLinkAdapter.replaceData(item?.list!!)
            }
            item?.type == 7 -> {
                rvDocumentList?.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
                if (rvDocumentList?.itemDecorationCount!! > 0) {
                    for (i in 0 until rvDocumentList!!.itemDecorationCount) {
                        rvDocumentList.removeItemDecoration(rvDocumentList.getItemDecorationAt(i))
                    }
                }
                // Video and album grids get 6dp gaps between cells plus 12dp side padding, unlike
                // the type 0 grid.
                rvDocumentList?.addItemDecoration(GridItemDecoration(DensityUtil.dip2px(6f), false))
                rvDocumentList!!.setPadding(DensityUtil.dip2px(12f), 0, DensityUtil.dip2px(12f), 0)
                // Only the video child adapter also receives isCoach and classroomId.
                val docVideoAdapter = ClassroomDocVideoAdapter(isSelected, isCoach, classroomId)
                docVideoAdapter.docSelectListener = (object : ClassroomDocumentSelectListener {
                    override fun onDocumentSelected(docPoi: Int) {
                        docSelectListener?.onDocumentResult(helper?.layoutPosition!!, docPoi)
                    }
                })
                rvDocumentList.adapter = docVideoAdapter
                docVideoAdapter.replaceData(item?.list!!)
            }
            item?.type == 6 -> {
                rvDocumentList?.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
                if (rvDocumentList?.itemDecorationCount!! > 0) {
                    for (i in 0 until rvDocumentList!!.itemDecorationCount) {
                        rvDocumentList.removeItemDecoration(rvDocumentList.getItemDecorationAt(i))
                    }
                }
                rvDocumentList?.addItemDecoration(GridItemDecoration(DensityUtil.dip2px(6f), false))
                rvDocumentList!!.setPadding(DensityUtil.dip2px(12f), 0, DensityUtil.dip2px(12f), 0)
                val docAlbumAdapter = ClassroomDocAlbumAdapter(isSelected)
                docAlbumAdapter.docSelectListener = (object : ClassroomDocumentSelectListener {
                    override fun onDocumentSelected(docPoi: Int) {
                        docSelectListener?.onDocumentResult(helper?.layoutPosition!!, docPoi)
                    }
                })
                rvDocumentList.adapter = docAlbumAdapter
                docAlbumAdapter.replaceData(item?.list!!)
                // Builds three index-aligned lists from the whole album section, so the pager can
                // open at the tapped position and page through every image.
                docAlbumAdapter.setOnItemClickListener { _, _, position ->
                    val mImageUrls = ArrayList<String>()
                    val mImageUrlAbility = hashMapOf<Int, Boolean>()
                    val mIds = ArrayList<String>()
                    for (i in docAlbumAdapter.data.indices) {
                        // Every entry in the album list is cast to ClassroomDocumentDataBean, and
                        // any other element type throws here.
                        val bean = docAlbumAdapter.data[i] as ClassroomDocumentDataBean
                        // Every image gets the same flag, true for non-coaches and false for
                        // coaches.
                        mImageUrlAbility[i] = !isCoach
                        // A missing materialsId becomes an empty string so mIds stays aligned with
                        // mImageUrls by index.
                        mIds.add(bean.materialsId ?: "")
                        mImageUrls.add(ViewUtils.getContent(bean.url))
                    }
                    // Gets viewData for the tapped cell from the nested list and passes it to the
                    // pager together with the start index.
                    val viewData = ClickUtil.getRecyclerViewBitmap(position, rvDocumentList)
                    ClassPhotoImageActivity.startImagePagerActivity(mContext, mImageUrls, position, mImageUrlAbility, true, viewData, mIds)
                }
            }
        }
    }

    /**
     * Because isSelected is read only during binding, notifyDataSetChanged rebinds every section
     * and rebuilds its child adapter with the new value.
     */
    fun setSelect(isSelected: Boolean) {
        this.isSelected = isSelected
        notifyDataSetChanged()
    }

    interface ClassroomDocumentResultListener {
        fun onDocumentResult(listPoi: Int, docPoi: Int)
    }

}
