/*
 * Paged star-work list that reloads through the presenter on refresh and on load-more. It carries
 * two cursors between requests: nextId from the server and endIndex from the last adapter item.
 * Both are sent back on the next request, and nextId of -1 stops further paging.
 */
package com.cyvano.aries.edupage.fragment

import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.edupage.adapter.EduHomeStarworkAdapter
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.edupage.beans.EduHomeStarworkData
import com.cyvano.aries.edupage.beans.EduHomeStarworkListData
import com.lantalio.net.netr.bean.BaseEntity

class EduStarworkListFragment : CommBaseListFragment<EduHomeStarworkData, EduHomeStarworkAdapter>() {
    val mEduPresenter by lazy { EduHomePresenter(this) }
    /**
     * Server cursor; 0 asks for the first page, and -1 means nothing remains.
     */
    var nextId = 0
    var endIndex = 0

    override fun initView() {
        super.initView()
        mRecyclerView.setBackgroundColor(resources.getColor(R.color.color_f5f5f5))
    }

    /**
     * Both cursors and the page number must be reset before loading, or the refresh would continue
     * from the old position.
     */
    override fun refreshData() {
        nextId = 0
        currPageNum = 1
        endIndex = 0
        loadListData()
    }

    override fun setLazyMode(): Boolean {
        return false
    }

    override fun createAdapter(): EduHomeStarworkAdapter {
        return EduHomeStarworkAdapter(R.layout.item_edu_tablist_starwork)
    }

    override fun configListFragment(): CommBaseListFragment.ListConfig {
        // The first page asks for 20 items, and empty or error states are drawn inside the
        // adapter.
        return CommBaseListFragment.ListConfig.Builder().setShowEmptyErrorInAdapter(true).setShowProgressDialog(true).setFirstPageSize(20).create()
    }

    override fun loadMoreData() {
        loadListData()
    }

    private fun loadListData() {
        mEduPresenter.geteduHomeStartLevelWork(nextId, false, endIndex) { baseEntity: BaseEntity<*>? ->
            if (baseEntity != null && baseEntity.rt != null && "SUCCESS" == baseEntity.status) {
                val eduHomeStarworkListData = baseEntity.rt as EduHomeStarworkListData
                // The cursor is saved before filling, so the next request uses the value this
                // response returned.
                nextId = eduHomeStarworkListData.nextId
                fillLoadData(eduHomeStarworkListData.records)
                // the index of the last loaded item is the paging cursor for the next request
                if (mAdapter!!.data.isNotEmpty()) {
                    endIndex = mAdapter!!.data[mAdapter!!.data.size - 1].index
                }
                // For example, nextId 42 keeps load-more on, while -1 turns it off for the rest of
                // the list.
                if (nextId == -1) {
                    mAdapter!!.setEnableLoadMore(false)
                }
            } else if (baseEntity != null && baseEntity.rt != null && "TOAST" == baseEntity.status) {
                ToastUtils.show(activity, baseEntity.message, Toast.LENGTH_SHORT)
            }
        }
    }
}
