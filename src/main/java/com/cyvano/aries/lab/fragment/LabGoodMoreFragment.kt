/*
 * Shows the students' star report list in pages of ten, paging by a cursor rather than by page
 * numbers. refreshData resets the cursor to "0" and loads the first page. loadMoreData calls
 * loadData again with whatever cursor the last response stored. Each response's nextId becomes the
 * next request's cursor, and a value of "-1" turns load-more off.
 */
package com.cyvano.aries.lab.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.cyvano.aries.R
import com.cyvano.aries.lab.adapter.LabGoodAdapter
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabGoodList

class LabGoodMoreFragment : CommBaseListFragment<LabGoodList.LabGoodBean,LabGoodAdapter>() {
    private val httpExplorer = HttpExplorer()
    private var headerView: View? = null
    private var chooseIndex = 0
    /**
     * The cursor sent to getStudentsStarReportList, where "0" requests the first page.
     */
    private var nextId = "0"


    override fun initView() {
        super.initView()
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        // Adding the 15dp top spacing only when no decoration exists keeps repeated initView calls
        // from stacking it twice.
        if (mRecyclerView?.itemDecorationCount == 0)
            mRecyclerView?.addItemDecoration(SpaceTopItemDecoration(DensityUtil.dip2px(15f)))

    }

    override fun refreshData() {
        super.refreshData()
        nextId   = "0"
        currPageNum = 1
        loadData()
    }

    private fun loadData() {
        val localExplorer = httpExplorer.getApiService(this, LabApiService::class.java, object : OnResult3Listener<LabGoodList>(){
            override fun onSuccess(t: LabGoodList?) {
                // A null response leaves the cursor as an empty string, which is not "-1", so
                // load-more stays enabled.
                nextId = t?.nextId?:""
                fillLoadData(t?.records)
                // "-1" marks the last page
                if ("-1"== nextId){
                    mAdapter.setEnableLoadMore(false)
                }
            }
        })
        localExplorer.getStudentsStarReportList(nextId ,"10")
    }

    override fun configListFragment(): ListConfig {
       return ListConfig.Builder().create()
    }

    override fun loadMoreData() {
        loadData()
    }

    override fun createAdapter(): LabGoodAdapter  = LabGoodAdapter()

    override fun doGetLayoutResId(): Int  = R.layout.lab_more_layout_fragment_list

}
