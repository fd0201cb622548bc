/*
 * Shows a paged vertical list of knowledge-point videos, fetched from the presenter in pages of
 * 15. Paging uses a server cursor: each response's nextId is stored and sent with the next
 * request, and a refresh resets the cursor to 0. Tapping a row's play button opens that row's
 * video course screen.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View

import android.widget.Toast
import com.aries.common.base.ui.CommBaseListActivity
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticVideoCourseActivity
import com.cyvano.aries.module.newaries.adapter.home_club.KnowledgeVideoListAdapter
import com.cyvano.aries.module.newaries.api.HomeClubPresenter

import tv.danmaku.ijk.media.example.ijkwaterfall.CustomLinearLayoutManager
import tv.danmaku.ijk.media.example.bean.WonderVideoBean

class KnowledgeVideoListActivity : CommBaseListActivity<WonderVideoBean, KnowledgeVideoListAdapter>() {
    /**
     * Created on first access, which happens in initCustomView after the activity exists.
     */
    private val mLinearLayoutManager: CustomLinearLayoutManager by lazy {CustomLinearLayoutManager(this)}
    val mPresenter: HomeClubPresenter by lazy { HomeClubPresenter() }
    val mHandler : Handler by lazy { Handler() }

    override fun createAdapter(): KnowledgeVideoListAdapter {
        return KnowledgeVideoListAdapter(R.layout.item_knowledge_video_list)
    }

    override fun configListFragment(): CommBaseListFragment.ListConfig {
        // Requests 15 items for the first page.
        return CommBaseListFragment.ListConfig.Builder()
                .setShowEmptyErrorInAdapter(true) //是否使用adapter中的全屏错误
                .setFirstPageSize(15) //第一页请求条数
                .create()
    }

    override fun initCustomView() {
        mTitleView.setTitle("知识点")
        mRecyclerView.setBackgroundColor(resources.getColor(R.color.color_F9F6F0))
        mRecyclerView.layoutManager = mLinearLayoutManager
    }

    override fun initListener() {
        super.initListener()

        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only the play button reacts. It opens the tapped row's video page, and a null or
                // empty videoInfoList does nothing.
                if (view?.id == R.id.iv_video_paly) {
                    mAdapter.getItem(position)?.let { item ->
                        item.videoInfoList?.let {
                            if (it.size > 0) {
                                SymbioticVideoCourseActivity.startAction(this@KnowledgeVideoListActivity, item.wonderVideoId)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Server cursor for the next page. 0 means start from the beginning.
     */
    var pageNum = 0
    override fun refreshData() {
        // Both counters must reset. pageNum restarts the server cursor, and currPageNum tells the
        // base list that the next fill replaces its rows.
        pageNum = 0
        currPageNum = 1
        loadListData()
    }

    /**
     * Continues from the stored cursor instead of counting pages locally.
     */
    override fun loadMoreData() {
        loadListData()
    }

    private fun loadListData() {
        mPresenter.getKnowledgementVideoList(pageNum){
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                // Stores the cursor before filling. For example, a response with nextId 42 makes
                // the next loadMoreData request page 42.
                pageNum = it.rt.nextId
                fillLoadData(it.rt.records)
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's resources when the screen is destroyed.
        if (mPresenter != null) {
            mPresenter.destroy()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, KnowledgeVideoListActivity::class.java)
        }
    }
}
