/*
 * Builds the study-club tab of the discovery screen, which has three optional header sections and
 * a paged review list underneath. refreshData sends three independent presenter requests, for the
 * banner, the activities and the shared articles. Each successful, non-empty reply inflates its
 * own ViewStub in the shared header through inflateView and fills it. The same method then resets
 * the paging cursor and loads the first review page. loadMoreData fetches later pages by reusing
 * loadData with the cursor that the previous reply returned.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub

import android.widget.TextView

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.bean.BannerBean
import com.aries.common.bean.recommd.CommonArticleBean
import com.aries.common.bean.recommd.RecommendActivityList
import com.aries.common.bean.recommd.RecommendArticleList
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.widget.CommonBannerView
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.CommonArticleAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisActivityAdapter
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.cyvano.aries.utils.visible

/**
 *
 *  发现-学习共同体
 *
 */
class DiscoveryStudyClubFragment : SymbiosisBaseFragment<CommonArticleBean.DailyBoutique, BaseQuickAdapter<CommonArticleBean.DailyBoutique, BaseViewHolder>>() {

    /**
     * Review rows use the same item layout as the shared-article section, so both lists look
     * alike.
     */
    override fun createAdapter(): BaseQuickAdapter<CommonArticleBean.DailyBoutique, BaseViewHolder> {
        return CommonArticleAdapter(R.layout.item_recommend)
    }

    /**
     * The three header callbacks and the review callback may arrive in any order, because each one
     * only touches its own stub or the review list.
     */
    override fun refreshData() {
        mPresenter.getBanner(type = "10") { response ->
            if (response?.rt != null && "SUCCESS" == response.status) {
                val data = response.rt.bannerList
                if (data != null && data.isNotEmpty()) {
                    // On later refreshes inflateView returns the view cached the first time, so
                    // the existing banner is refilled rather than inflated again.
                    val v = inflateView(R.id.vs_banner)
                    val mBannerView = v.findViewById<CommonBannerView<BannerBean.Banner>>(R.id.banner_view)
                    mBannerView.initBannerHeight(2.5f)
                    mBannerView.setData(data, object : CommonBannerListener() {
                        override fun onBannerClick(index: Int, banner: BannerBean.Banner) {
                            super.onBannerClick(index, banner)
                            TeacherUiUtils.startBannerActivity(activity, banner)
                        }
                    })
                }
            } else if (response?.rt != null && "TOAST" == response.status) {
                ToastUtils.show(activity, response.message, Toast.LENGTH_SHORT)
            }
        }

        mPresenter.activityList(path = "studyClub"){response ->
            if (response?.rt != null && "SUCCESS" == response.status) {
                val data = response.rt.records
                if (data != null && data.isNotEmpty()) {
                    val v = inflateView(R.id.vs_1)
                    val tvTitle = v.findViewById<TextView>(R.id.id_module_name)
                    val seeMore = v.findViewById<TextView>(R.id.id_more)
                    seeMore.visible(false)
                    val mRecyclerView = v.findViewById<RecyclerView>(R.id.common_recycleView)
                    tvTitle.text = response.rt.moduleName
                    val mAdapter = SymbiosisActivityAdapter()
                    mRecyclerView.layoutManager = LinearLayoutManager(activity)
                    // The inflated view is reused across refreshes, so the decoration-count check
                    // keeps 12dp gaps from stacking up on every refresh; a single record gets no
                    // gap at all.
                    if (response.rt.records.size > 1 && mRecyclerView.itemDecorationCount == 0) {
                        mRecyclerView.addItemDecoration(SpaceTopItemDecoration(DensityUtil.dip2px(12f)))
                    }
                    mAdapter.setIndex(4)
                    mAdapter.setNewData(response.rt.records)
                    mRecyclerView.adapter = mAdapter
                }
            } else if (response?.rt != null && "TOAST" == response.status) {
                ToastUtils.show(activity, response.message, Toast.LENGTH_SHORT)
            }
        }

        mPresenter.shareArticle{response ->
            if (response?.rt != null && "SUCCESS" == response.status) {
                val data = response.rt.records
                if (data != null && data.isNotEmpty()) {
                    val v = inflateView(R.id.vs_2)
                    val tvTitle = v.findViewById<TextView>(R.id.id_module_name)
                    val seeMore = v.findViewById<TextView>(R.id.id_more)
                    seeMore.visible(false)
                    //关闭入口
                    val mRecyclerView = v.findViewById<RecyclerView>(R.id.common_recycleView)
                    tvTitle.text = response.rt.moduleName
                    // The same guard as in the activity section: without it, each refresh would
                    // add another 6dp spacing decoration to the reused list.
                    if (mRecyclerView.itemDecorationCount == 0) {
                        mRecyclerView.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(6f), 0, 0, 1))
                    }
                    mRecyclerView.layoutManager = LinearLayoutManager(activity)
                    val mAdapter = CommonArticleAdapter(R.layout.item_recommend)
                    mAdapter.setNewData(response.rt.records)
                    mRecyclerView.adapter = mAdapter
                }
            } else if (response?.rt != null && "TOAST" == response.status) {
                ToastUtils.show(activity, response.message, Toast.LENGTH_SHORT)
            }
        }
        //每日精选
        currPageNum = 1
        // This resets the cursor so that the request below asks for the first page. Each later
        // loadMoreData call continues from the nextId returned by the previous reply.
        pageNum = 0
        loadData()
    }

    private fun loadData() {
        mPresenter.reviewList("studyClub", pageNum, false) { response ->
            if (response?.rt != null && "SUCCESS" == response.status) {
                // The section title is taken from each successful page, so later pages overwrite
                // it with whatever module name they carry.
                val tvTitle = header.findViewById<TextView>(R.id.tv_review)
                tvTitle.text = response.rt.moduleName

                fillLoadData(response.rt.records)
                // The server's nextId becomes the cursor for the next call, for example 0, then
                // 20, then -1. The value -1 marks the last page, so load-more is switched off and
                // pageNum stays at -1.
                pageNum = response.rt.nextId
                if (response.rt.nextId == -1) {
                    mAdapter.setEnableLoadMore(false)
                }
                // Shows the section title only when something has been loaded; a first page with
                // no records hides it.
                header.findViewById<TextView>(R.id.tv_review).visible(mAdapter.data.isNotEmpty())
            } else if (response?.rt != null && "TOAST" == response.status) {
                ToastUtils.show(activity, response.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun loadMoreData() {
        loadData()
    }
}
