/*
 * Shows a paged list of notes through CommBaseListActivity. refreshData resets currPageNum to 1
 * while loadMoreData leaves it as it is, and both call loadPage. loadPage asks HomeClubPresenter
 * for the page and passes the rows to fillLoadData.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.activtiy

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.aries.common.base.ui.CommBaseListActivity
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListShowAdapter
import com.cyvano.aries.module.newaries.api.HomeClubPresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean

/**
 * 最新笔记: the newest notes of the study-together island, page by page (pageNum from 0).
 * fromClub and companyId tell where the list was opened from.
 */
class NewestIdeaListActivity : CommBaseListActivity<HomeCourseDataBean.CoursePreviewNoteBean, NoteListShowAdapter>() {

    companion object {
        fun createIntent(context: Context?, fromClub: Boolean, companyId: String?): Intent {
            return Intent(context, NewestIdeaListActivity::class.java)
                .putExtra("fromClub", fromClub)
                .putExtra("companyId", companyId)
        }
    }

    private val mPresenter: HomeClubPresenter by lazy { HomeClubPresenter() }

    override fun createAdapter(): NoteListShowAdapter = NoteListShowAdapter(R.layout.item_home_square_idea)

    override fun initCustomView() {
        mTitleView.setTitle("最新笔记")
    }

    override fun refreshData() {
        currPageNum = 1
        loadPage()
    }

    override fun loadMoreData() {
        loadPage()
    }

    private fun loadPage() {
        // The request counts pages from 0 while currPageNum starts at 1, so page 1 is sent as 0
        // and page 3 as 2. The first argument is fixed at 1 in every call.
        mPresenter.getLearnTogetherNoteList(1, currPageNum - 1) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                // The rows come from listMap, or from data when listMap is null.
                fillLoadData(it.rt.listMap ?: it.rt.data)
            } else if (it != null && "TOAST" == it.status) {
                ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }
}
