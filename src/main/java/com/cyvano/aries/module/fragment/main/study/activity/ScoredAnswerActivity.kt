/*
 * Lists scored answers with cursor paging. refreshData resets the cursor pageIndex to "0" and
 * loads. Each answer from getStarPersonalWorkList replaces pageIndex with the server's nextId,
 * appends its records through fillLoadData, and turns off load-more once nextId is "-1". The
 * presenter is created on first use and destroyed with the activity.
 */
package com.cyvano.aries.module.fragment.main.study.activity

import com.aries.common.base.ui.CommBaseListActivity
import com.aries.common.base.ui.CommBaseListFragment
import com.cyvano.aries.module.fragment.main.study.adapter.ScoredAnswerListAdapter
import com.cyvano.aries.module.fragment.main.study.bean.AnswerListDataBean
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter

/** Every scored answer of homework "workId" (class "classId"), best first, a page at a time. */
class ScoredAnswerActivity : CommBaseListActivity<AnswerListDataBean.AnserListBean, ScoredAnswerListAdapter>() {

    companion object {
        /** The value, or "" for null (ids put into page addresses). */
        @JvmStatic
        fun getDefaultContent(value: String?): String = value ?: ""
    }

    private val mPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter() }
    /**
     * This holds the previous page's nextId rather than a page number; "0" asks for the first
     * page.
     */
    private var pageIndex = "0"

    /**
     * A null mUid becomes "", which the adapter treats as no user, so no delete button is shown.
     */
    override fun createAdapter(): ScoredAnswerListAdapter = ScoredAnswerListAdapter(getDefaultContent(mUid))

    override fun configListFragment(): CommBaseListFragment.ListConfig =
        CommBaseListFragment.ListConfig.Builder().setShowEmptyErrorInAdapter(true).setFirstPageSize(15).create()

    override fun initCustomView() {
        mTitleView.setTitle("作业评分")
    }

    override fun refreshData() {
        currPageNum = 1
        pageIndex = "0"
        loadMoreData()
    }

    override fun loadMoreData() {
        // showLimit 0: every answer, not only the star-level ones.
        mPresenter.getStarPersonalWorkList(mUid, intent.getStringExtra("workId"), pageIndex, 0, intent.getStringExtra("classId")) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                pageIndex = entity.rt.nextId
                fillLoadData(entity.rt.records)
                // A failed or null answer leaves pageIndex unchanged, so the next load-more asks
                // for the same page again.
                if ("-1" == pageIndex) mAdapter.setEnableLoadMore(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }
}
