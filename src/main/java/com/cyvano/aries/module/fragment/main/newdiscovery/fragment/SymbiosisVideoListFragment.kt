/*
 * Shows a two-column grid of videos loaded page by page through SymbiosisPresenter, picking one of
 * three list requests from the "videoType" argument. refreshData resets the cursor lastId to 0 and
 * loadMoreData continues from it. Each successful reply is passed to fillLoadData, and its nextId
 * becomes the next cursor; a nextId of -1 turns off further loading. A "TOAST" reply shows the
 * server's message, and tapping a video opens SymbioticVideoCourseActivity with its wonderVideoId.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment

import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.recommd.RecommendVideoList
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticVideoCourseActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisVideoListAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.api.SymbiosisPresenter
import com.cyvano.aries.module.newaries.databean.SeniorSaidVideoListData

import tv.danmaku.ijk.media.example.bean.WonderVideoBean

/**
 * @describe   共生视频 视频列表
 *
 */
class SymbiosisVideoListFragment : CommBaseListFragment<WonderVideoBean, SymbiosisVideoListAdapter>() {
    val mPresenter by lazy { SymbiosisPresenter() }
    /**
     * Paging cursor sent with every request: 0 asks for the first page, and each successful reply
     * replaces it with its nextId.
     */
    var lastId: Int = 0


    override fun createAdapter(): SymbiosisVideoListAdapter {
        return SymbiosisVideoListAdapter()
    }

    override fun initView() {
        val dp12 = DensityUtil.dip2px(12f)
        // Two columns per row, with 12dp padding on every side of the list set just below.
        mRecyclerView.layoutManager = GridLayoutManager(activity, 2)
        mRecyclerView.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(12f), DensityUtil.dip2px(24f), 0, 1))
        mRecyclerView.setPadding(dp12, dp12, dp12, dp12)
    }

    override fun initListener() {
        super.initListener()
        mAdapter.setOnItemClickListener { _, _, i ->
            var item = mAdapter.data[i] as WonderVideoBean
            SymbioticVideoCourseActivity.startAction(activity, item.wonderVideoId)
        }
    }

    override fun refreshData() {
        // Resetting the cursor before loading makes a refresh start again from the first page
        // instead of appending after the last one.
        lastId = 0
        loadData()
    }

    private fun loadData() {
        // "1" selects the senior-said list keyed by courseId and seniorType, "2" the course
        // preview list by path, and any other value or a missing one the wonder video list by
        // path; the !! calls throw if the argument that branch needs is absent.
        val videoType = arguments?.getString("videoType");
        if ("1" == videoType) {
            var courseId = arguments?.getString("courseId");
            var seniorType = arguments?.getString("seniorType");
            mPresenter.getSeniorSaidVideoList(courseId!!, seniorType!!, lastId) {
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    // Only the first element of data is used; when data is null or empty, neither
                    // the list nor the cursor changes.
                    if ((it.rt as SeniorSaidVideoListData).data != null && (it.rt as SeniorSaidVideoListData).data.size > 0) {
                        fillLoadData((it.rt as SeniorSaidVideoListData).data[0].tPageRecords.records)
                        lastId = (it.rt as SeniorSaidVideoListData).data[0].let { it.tPageRecords.nextId }
                        // Example: a reply with nextId 57 makes the next loadMoreData send 57,
                        // while -1 marks the last page and load-more is switched off.
                        if ((it.rt as SeniorSaidVideoListData).data[0].let { it.tPageRecords.nextId } == -1) {
                            mAdapter.setEnableLoadMore(false)
                        }
                    }
                } else if (it != null && it.rt != null && "TOAST" == it.status) {
                    // A null reply, a null rt or any other status falls through both branches
                    // without any change.
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        } else {
            if ("2" == videoType) {
                val path = arguments?.getString("path")!!
                mPresenter.getCoursePreviewVideoList(path, lastId, "") {
                    if (it != null && it.rt != null && "SUCCESS" == it.status) {
                        fillLoadData((it.rt as RecommendVideoList).records)
                        lastId = (it.rt as RecommendVideoList).nextId
                        if ((it.rt as RecommendVideoList).nextId == -1) {
                            mAdapter.setEnableLoadMore(false)
                        }
                    } else if (it != null && it.rt != null && "TOAST" == it.status) {
                        ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                    }
                }
            } else {
                val path = arguments?.getString("path")!!
                mPresenter.getWonderVideoList(path, lastId, false) {
                    if (it != null && it.rt != null && "SUCCESS" == it.status) {
                        fillLoadData((it.rt as RecommendVideoList).records)
                        lastId = (it.rt as RecommendVideoList).nextId
                        if ((it.rt as RecommendVideoList).nextId == -1) {
                            mAdapter.setEnableLoadMore(false)
                        }
                    } else if (it != null && it.rt != null && "TOAST" == it.status) {
                        ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                    }
                }
            }
        }


    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder().setShowProgressDialog(false).setEmptyMsg(R.string.has_no_note).create()
    }

    override fun loadMoreData() {
        // Loading more reuses the same request with the current lastId, so the order of replies
        // decides which page comes next.
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released together with the view it feeds.
        mPresenter.destroy()
    }
}
