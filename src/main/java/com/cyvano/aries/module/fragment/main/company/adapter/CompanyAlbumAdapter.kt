/*
 * Renders one row per AlbumeBean day: each bind sets the day's time text and puts a new
 * three-column SymbiosisAlbumAdapter on the row's inner RecyclerView, filled with that day's
 * pictures. Because the layout manager and inner adapter are made afresh on every bind, a recycled
 * row never keeps the previous day's pictures.
 */
package com.cyvano.aries.module.fragment.main.company.adapter

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.AlbumeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisAlbumAdapter

/** Album pictures grouped by day: each row is a day (time) above a grid of that day's pictures. */
class CompanyAlbumAdapter(data: MutableList<AlbumeBean>?, private val activity: Activity?) :
    BaseQuickAdapter<AlbumeBean, BaseViewHolder>(R.layout.item_company_album, data) {

    override fun convert(helper: BaseViewHolder, item: AlbumeBean) {
        helper.setText(R.id.tv_time, item.time)
        val grid = helper.getView<RecyclerView>(R.id.recyclerView)
        // Uses the given activity as the context when there is one, else the adapter's own
        // mContext.
        grid.layoutManager = GridLayoutManager(activity ?: mContext, 3)
        val pictures = SymbiosisAlbumAdapter()
        pictures.bindToRecyclerView(grid)
        pictures.setNewData(item.list)
    }
}
