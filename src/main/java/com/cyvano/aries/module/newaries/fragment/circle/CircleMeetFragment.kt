/*
 * Shows one circle feed of titbits that a presenter pages from the server by cursor. The lazy
 * fragment loads when it is first shown, and again on pull-down or refreshData. Each of these
 * resets the cursor to 0 and bumps a generation counter. A response replaces the list when the
 * cursor is 0 and is appended otherwise. Its nextId becomes the cursor for the next page, which
 * scrolling requests. A negative or missing nextId ends paging, and responses from a load started
 * before the latest refresh are dropped.
 */
package com.cyvano.aries.module.newaries.fragment.circle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aries.common.base.BaseFragment
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.meet.dailydetails.mvp.DailyDetailsPresenter
import java.util.Date

/**
 * One feed of the circle: the titbits of argument "busiType" (1 all, 2 of followed people, 3 of the
 * user's company), newest first, refreshed by pulling down and paged by scrolling.
 */
class CircleMeetFragment : BaseFragment() {

    private val mPresenter by lazy { DailyDetailsPresenter(activity) }
    private val mAdapter = CircleMeetAdapter()
    private var refreshLayout: SwipeRefreshLayout? = null
    private var pageIndex = 0
    /**
     * Bumped by each refresh. A response whose captured value differs belongs to an older load and
     * is ignored, so a late page can't be appended onto a freshly reset list.
     */
    private var loadGeneration = 0

    override fun doGetLayoutResId(): Int = R.layout.fragment_circle_meet

    override fun setLazyMode(): Boolean = true

    override fun initView() {
        refreshLayout = mContentView.findViewById(R.id.swipeRefreshLayout)
        val recyclerView = mContentView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnLoadMoreListener({ loadData() }, recyclerView)
        refreshLayout?.setOnRefreshListener { onRefresh() }
    }

    override fun initData() {
        onRefresh()
    }

    /** Reloads the feed from its first page. */
    fun onRefresh() {
        pageIndex = 0
        loadGeneration++
        loadData()
    }

    private fun loadData() {
        val busiType = arguments?.getInt("busiType", 1) ?: 1
        // Only the company feed (busiType 3) is filtered by the user's company; the other feeds
        // send an empty id.
        val companyId = if (busiType == 3) UserManager.getInstance().companyId else ""
        val generation = loadGeneration
        mPresenter.getDailyShowList(UserManager.getInstance().uid, busiType, companyId, pageIndex, object : OnResult3Listener<DailyStaticInfo>() {
            override fun onSuccess(data: DailyStaticInfo?) {
                if (generation != loadGeneration) return
                refreshLayout?.isRefreshing = false
                val list = data?.rs ?: emptyList()
                // A cursor of 0 means the first page of this generation, so the list is replaced
                // rather than extended.
                if (pageIndex == 0) mAdapter.setNewData(list.toMutableList()) else mAdapter.addData(list)
                // A missing nextId becomes -1. For example, nextId 20 makes the next scroll
                // request page 20, while -1 stops further paging.
                pageIndex = data?.nextId ?: -1
                if (pageIndex < 0) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
            }

            override fun onError() {
                if (generation != loadGeneration) return
                refreshLayout?.isRefreshing = false
                // pageIndex stays unchanged, so the adapter's retry asks for the same page again.
                mAdapter.loadMoreFail()
            }
        })
    }

    override fun refreshData() {
        onRefresh()
    }

    private class CircleMeetAdapter : BaseQuickAdapter<DailyStaticInfo.DailyStatic, BaseViewHolder>(R.layout.item_circle_meet) {
        override fun convert(helper: BaseViewHolder, item: DailyStaticInfo.DailyStatic) {
            helper.setText(R.id.tv_content, item.showText ?: "")
            helper.setText(R.id.tv_time, DateUtils.getTimestampString(Date(item.creatTime)))
        }
    }
}
