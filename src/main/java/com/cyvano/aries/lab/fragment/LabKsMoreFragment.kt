/*
 * Shows a vertical list of items fetched from the exam host in a single request with a page size
 * of 10000. Loading more is turned off after every result. The list is fetched again from scratch
 * on each refresh and whenever onRestart fires.
 */
package com.cyvano.aries.lab.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.cyvano.aries.R
import com.cyvano.aries.lab.adapter.LabKSAdapter
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabKsList
import com.cyvano.aries.service.Host

class LabKsMoreFragment : CommBaseListFragment<LabKsList.LabKsInfo.LabKsBean, LabKSAdapter>() {
    private var headerView: View? = null
    private val httpExplorer = HttpExplorer()
    private var nextId = "0"
    private var chooseIndex = 0
    override fun initView() {
        super.initView()
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mRecyclerView?.apply {
            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceTopItemDecoration(DensityUtil.dip2px(15f)))
            }
        }
    }

    /**
     * Reloads the list when the screen comes back into view, so it reflects changes made
     * elsewhere.
     */
    override fun onRestart() {
        super.onRestart()
        refreshData()
    }

    override fun configListFragment(): ListConfig = ListConfig.Builder().create()

    override fun createAdapter(): LabKSAdapter = LabKSAdapter(true)

    override fun refreshData() {
        super.refreshData()
        nextId = "0"
        currPageNum = 1
        loadData()
    }

    private fun loadData() {
        // HostWrapper sends this request to Host.API_EXAM. No cursor or filter is passed, so each
        // call asks for the same full list.
        httpExplorer.getApiService(HttpExplorer.HostWrapper(this, Host.API_EXAM), LabApiService::class.java, object : OnResult3Listener<LabKsList>() {
            override fun onSuccess(data: LabKsList?) {
                fillLoadData(data?.homeworkUserListDto?.list)
                // A single response is treated as the whole list, so further load-more requests
                // are switched off.
                mAdapter.setEnableLoadMore(false)
            }
        }).queryEHomeworkUserListV2(pageSize = "10000")
    }

    override fun loadMoreData() {
        loadData()
    }

    override fun doGetLayoutResId(): Int = R.layout.lab_more_layout_fragment_list
}
