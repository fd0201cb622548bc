/*
 * Shows a two-column grid of coach videos that pages with a cursor. refreshData resets lastId to
 * 0, and loadMoreData reuses the current lastId; both call the presenter's getCoachVideoList. Each
 * successful response goes to the base class's fillLoadData, and its nextId becomes the cursor for
 * the next request. A nextId of -1 turns load more off. Tapping a cell opens
 * SymbioticVideoCourseActivity with that item's wonderVideoId, and the presenter is destroyed
 * together with the view.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment

import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.recommd.RecommendVideoList
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticVideoCourseActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisVideoListAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.api.SymbiosisPresenter

import tv.danmaku.ijk.media.example.bean.WonderVideoBean

/**
 * 名师课堂视频列表
 */
class CoachVideoListFragment : CommBaseListFragment<WonderVideoBean, SymbiosisVideoListAdapter>() {

    val mPresenter by lazy { SymbiosisPresenter() }

    /**
     * Cursor sent with the next request: 0 asks for the first page, and each successful response
     * replaces it with its nextId.
     */
    var lastId = 0

    override fun initView() {
        val gridLayoutManager = GridLayoutManager(activity, 2)
        mRecyclerView.layoutManager = gridLayoutManager
        // The 12dp value is used as padding on all four sides of the list, and the decoration gets
        // 12dp and 24dp spacing values.
        val dimension = DensityUtil.dip2px(12f)
        mRecyclerView.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(12f), DensityUtil.dip2px(24f), 0, 1))
        mRecyclerView.setPadding(dimension, dimension, dimension, dimension)
    }

    override fun initListener() {
        super.initListener()
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.data[position]
            SymbioticVideoCourseActivity.startAction(activity, item.wonderVideoId)
        }
    }

    override fun refreshData() {
        lastId = 0
        loadData()
    }

    private fun loadData() {

        // The type and eventModuleId arguments are read as strings and parsed to Int, falling back
        // to 0 and -1 when they are absent.
        mPresenter.getCoachVideoList(lastId,false, arguments?.getString("type", "0")?.toInt()?:0,
                arguments?.getString("eventModuleId")?.toInt()?:-1) {
           when {
                "SUCCESS" == it?.status && it.rt != null -> {
                    it.rt?.let { it1 ->
                        fillLoadData(it.rt.data)
                        lastId = (it.rt as RecommendVideoList).nextId
                        // For example, nextId 7 keeps load more on and requests from 7 next, while
                        // -1 disables it.
                        if ((it.rt as RecommendVideoList).nextId == -1) {
                            mAdapter.setEnableLoadMore(false)
                        }
                    }

                }
                "TOAST" == it?.status && it.rt != null -> {
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    override fun loadMoreData() {
        loadData()
    }

    override fun createAdapter(): SymbiosisVideoListAdapter {
        return SymbiosisVideoListAdapter()
    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder().setShowProgressDialog(false).create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.destroy()
    }
}
