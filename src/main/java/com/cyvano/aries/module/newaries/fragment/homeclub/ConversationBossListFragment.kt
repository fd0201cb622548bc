/*
 * Shows a paged list of entrepreneur activity items fetched through HomeClubPresenter, paged by a
 * cursor id rather than by page number. refreshData resets the cursor to 0, and loadMoreData
 * reuses the stored cursor. Each successful response goes to fillLoadData and stores the server's
 * nextId, where -1 turns load-more off. Tapping a row opens ConversationBossActivity for that
 * item, and the lazily created presenter is destroyed with the fragment.
 */
package com.cyvano.aries.module.newaries.fragment.homeclub

import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.ToastUtils
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.ConversationBossActivity
import com.cyvano.aries.module.newaries.adapter.home_club.ConversationBossListAdapter
import com.cyvano.aries.module.newaries.api.HomeClubPresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean

class ConversationBossListFragment :
    CommBaseListFragment<HomeCourseDataBean.EntrepreneurActivityBean, ConversationBossListAdapter>() {


    /**
     * Cursor sent with every request: 0 asks for the start of the list, each success replaces it
     * with rt.nextId, and -1 means nothing is left.
     */
    private var lastId: Int = 0
    val mPresenter: HomeClubPresenter by lazy { HomeClubPresenter() }

    override fun initListener() {
        super.initListener()
        mAdapter.setOnItemClickListener { adapter, view, position ->

            run {
                // getItem can yield null, so the id handed to createIntent may be null.
                startActivity(ConversationBossActivity.createIntent(context, mAdapter.getItem(position)?.id ))
            }
        }
    }

    override fun refreshData() {
        // Both the cursor and the base class page counter are reset so the reload starts from the
        // beginning.
        lastId = 0
        currPageNum = 1
        loadListData()
    }

    private fun loadListData() {
        mPresenter.getEntrepreneurActivityList(lastId) {
            // A SUCCESS status fills the list, and a TOAST status shows the server message. A null
            // response, a null rt or any other status is ignored.
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                fillLoadData(it.rt!!.data)
                lastId = it.rt!!.nextId
                // For example, a nextId of 57 keeps load-more on and becomes the next cursor,
                // while -1 switches it off.
                if (lastId == -1) {
                    mAdapter.setEnableLoadMore(false)
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT);
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {


    }

    override fun createAdapter(): ConversationBossListAdapter {
        return ConversationBossListAdapter()
    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
                .setShowEmptyErrorInAdapter(true)
                .setShowProgressDialog(false)
                .setFirstPageSize(15)
                .create()
    }

    override fun loadMoreData() {
        loadListData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
