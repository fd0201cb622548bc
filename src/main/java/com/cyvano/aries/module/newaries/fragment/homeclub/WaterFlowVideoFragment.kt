/*
 * Displays knowledge videos whose data and paging are driven entirely by the host. The host may
 * call setLoadMoreEnable, setRefreshListener and setDetaultPlayPosition before or after the view
 * exists. Each stores its value in a field that initView applies, and also applies it at once if
 * the view is already there. Pages arrive through setData, which replaces the list, and addData,
 * which appends and ends the loading state. setLoadFinish marks the end of the list. Likes are
 * toggled through the comment presenter and patched into the item locally once the server confirms
 * them.
 */
package com.cyvano.aries.module.newaries.fragment.homeclub

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aries.common.base.BaseFragment
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.cyvano.aries.R
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticVideoCourseActivity
import com.cyvano.aries.module.newaries.adapter.home_club.KnowledgeVideoListAdapter
import tv.danmaku.ijk.media.example.bean.WonderVideoBean

/**
 * A refreshable list of knowledge videos fed by its host (setData / addData), which also does the
 * paging through the load-more and refresh callbacks. A tap opens the video; the like icon toggles
 * its like (business type "8").
 */
class WaterFlowVideoFragment : BaseFragment() {

    private val mAdapter = KnowledgeVideoListAdapter(R.layout.item_knowledge_video_list)
    /**
     * Created on the first like and bound to this fragment's lifecycle.
     */
    private val mCommonPresenter by lazy { CommonCommentPresenter().apply { bindLifecycle(this@WaterFlowVideoFragment) } }
    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var playPosition = 0
    private var loadMore: (() -> Unit)? = null
    private var loadMoreEnable = true
    private var refresh: (() -> Unit)? = null

    override fun doGetLayoutResId(): Int = R.layout.fragment_water_flow_video

    override fun initView() {
        refreshLayout = mContentView.findViewById(R.id.swipeRefreshLayout)
        recyclerView = mContentView.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(recyclerView)
        // Load-more is wired here only when the host has already supplied a listener; otherwise
        // setLoadMoreEnable wires it later.
        loadMore?.let {
            mAdapter.setOnLoadMoreListener({ it() }, recyclerView)
            mAdapter.setEnableLoadMore(loadMoreEnable)
        }
        // Pull-down stays disabled until a refresh listener exists.
        refreshLayout?.isEnabled = refresh != null
        refreshLayout?.setOnRefreshListener { refresh?.invoke() }
        recyclerView?.scrollToPosition(playPosition)
    }

    override fun initListener() {
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mAdapter.getItem(position) ?: return@setOnItemChildClickListener
            if (view.id == R.id.iv_video_digg) like(item, position)
            else SymbioticVideoCourseActivity.startAction(activity, item.wonderVideoId)
        }
    }

    private fun like(item: WonderVideoBean, position: Int) {
        if (!UserManager.getInstance().isLogin) {
            AManager.getInstance().startLoginActivity(activity, "")
            return
        }
        // Captured before the request, so the reply flips the state the tap saw rather than
        // whatever the item holds by then.
        val wasLike = item.isLike
        // Sends "1" when the item was liked and "0" when it was not.
        mCommonPresenter.likeBusiness(UserManager.getInstance().uid, if (wasLike) "1" else "0", "8", item.wonderVideoId) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                item.isLike = !wasLike
                // For example, 5 likes on a liked item become 4 after a confirmed toggle, and 5 on
                // an unliked item become 6.
                item.timesLike += if (wasLike) -1 else 1
                // Adapter positions count header rows, so the header count is added to the data
                // position.
                mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
            }
        }
    }

    /** Replaces the list (the first page or a refresh). */
    fun setData(list: List<WonderVideoBean>?) {
        refreshLayout?.isRefreshing = false
        mAdapter.setNewData(list?.toMutableList())
    }

    fun addData(list: List<WonderVideoBean>?) {
        list?.let { mAdapter.addData(it) }
        // Called even when the list is null, so the load-more footer leaves its loading state.
        mAdapter.loadMoreComplete()
    }

    /** The item shown first. */
    fun setDetaultPlayPosition(position: Int) {
        playPosition = position
        recyclerView?.scrollToPosition(position)
    }

    fun setLoadMoreEnable(enable: Boolean, listener: () -> Unit) {
        loadMore = listener
        loadMoreEnable = enable
        recyclerView?.let { mAdapter.setOnLoadMoreListener({ listener() }, it) }
        mAdapter.setEnableLoadMore(enable)
    }

    fun setRefreshListener(listener: () -> Unit) {
        refresh = listener
        refreshLayout?.isEnabled = true
    }

    /** No further page: the list ends; gone is whether the end line is hidden (this adapter always shows it). */
    fun setLoadFinish(gone: Boolean) {
        mAdapter.loadMoreEnd()
    }
}
