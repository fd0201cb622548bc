/*
 * Renders each sign-in group as a block with its group name, a signed-in count, and a nested
 * three-column grid of members built with CcStatisticsItemAdapter. All nested grids share one view
 * pool.
 */
package com.dordenex.tcc.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.service.HttpExplorer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.tcc.R
import com.dordenex.tcc.bean.CcSignInfo

class CcStatisticsListAdapter : BaseQuickAdapter<CcSignInfo.CcSignList, BaseViewHolder>(R.layout.item_cc_statistics) {
    /**
     * A single pool lets every group's inner grid reuse member row views from the others.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    private var httpExplorer = HttpExplorer()
    override fun convert(helper: BaseViewHolder?, item: CcSignInfo.CcSignList?) {
        helper?.setText(R.id.tv_group_name, item?.groupName)
        // For example, 5 members of whom 3 have signFlg 1 gives "3/5人"; a null member list gives
        // "null/null人".
        helper?.setText(R.id.tv_count, "${item?.groupMemberList?.count { it.signFlg == 1 }}/${item?.groupMemberList?.size}人")

        val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
        recyclerView?.setRecycledViewPool(recycledViewPool)
        // A fresh adapter and GridLayoutManager are created on each bind, so the grid never keeps
        // a previous group's members.
        val adapter = CcStatisticsItemAdapter()
        adapter.setNewData(item?.groupMemberList)
        recyclerView?.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView?.adapter = adapter
    }
}
