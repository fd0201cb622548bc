/*
 * Shows a paged list of headlines for one label, passed in the fragment arguments under
 * "newsLabelId", and fetches each page through EduHomePresenter. Paging follows a cursor the
 * server returns, not a page counter. Refresh, load-more and sort switching all go through
 * loadListData, and each success hands the records to the base list's fillLoadData. Sort switching
 * and refresh reset the cursor before loading; load-more continues from the stored cursor.
 */
package com.cyvano.aries.edupage.fragment

import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.meetcircle.OrganizeHeadline
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.edupage.adapter.EduHomeHeadlineAdapter
import com.cyvano.aries.edupage.api.EduHomePresenter

class EduHeadlineListFragment : CommBaseListFragment<OrganizeHeadline.OrganizeHeadlineInfo, EduHomeHeadlineAdapter>() {

    val mEduPresenter: EduHomePresenter by lazy {
        EduHomePresenter(this)
    }

    /**
     * Cursor sent as pageIndex. It starts at 1, is replaced by the server's nextId after each
     * successful page, and -1 means there are no more pages.
     */
    var nextId = 1
    var sortType = -1

    override fun initView() {
        super.initView()
        mRecyclerView.setBackgroundColor(resources.getColor(R.color.white))
    }

    fun switchListSortData() {
        // Alternates the order flag, for example -1 becomes 1 and 1 becomes -1, then reloads from
        // the first page.
        sortType = if (sortType == 1) -1 else 1
        nextId = 1
        currPageNum = 1
        loadListData(true)
    }

    override fun refreshData() {
        nextId = 1
        currPageNum = 1
        // Unlike switching the sort, a refresh shows no progress dialog.
        loadListData(false)
    }

    override fun createAdapter(): EduHomeHeadlineAdapter {
        return EduHomeHeadlineAdapter()
    }

    override fun configListFragment(): CommBaseListFragment.ListConfig {
        return CommBaseListFragment.ListConfig.Builder()
            .setShowEmptyErrorInAdapter(true)
            .setShowProgressDialog(true)
            .setFirstPageSize(20)
            .create()
    }

    override fun loadMoreData() {
        loadListData(false)
    }

    private fun loadListData(showLoading: Boolean) {
        if (showLoading) pd?.show()
        mEduPresenter.getHomeOrgnizeHeadlineList(
            pageIndex = nextId,
            pageSize = 20, labelId = arguments?.getString("newsLabelId", "")!!,
            sortType = sortType
        ) {
            pd?.dismiss()
            // The dialog is already dismissed, so a null response or missing rt just leaves the
            // list as it was.
            if (it == null || it.rt == null) return@getHomeOrgnizeHeadlineList
            if ("SUCCESS" == it.status) {
                nextId = it.rt.nextId
                fillLoadData(it.rt.records)
                // Once the server reports -1, load-more stays off until a refresh or sort switch
                // resets the cursor.
                if (nextId == -1) mAdapter.setEnableLoadMore(false)
            } else if ("TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }
}
