/*
 * Lists coach students page by page through SymbiosisPresenter.getCoachStudentList, using the same
 * cursor scheme: refreshData resets lastId to 0 and loadMoreData continues from it. Each
 * successful reply supplies the rows and the next cursor.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub

import android.widget.Toast

import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.recommd.RecommendCoachStudentList
import com.aries.common.util.ToastUtils
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.CoachNiceStudentsAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.api.SymbiosisPresenter

class CoachNiceStudentFragment : CommBaseListFragment<RecommendCoachStudentList.RecommendCoachStudent, CoachNiceStudentsAdapter>() {
    val mPresenter by lazy { SymbiosisPresenter() }
    /**
     * Starts at 0 for the first page and takes the nextId of each successful reply.
     */
    private var lastId: Int = 0

    override fun createAdapter(): CoachNiceStudentsAdapter {
        return CoachNiceStudentsAdapter()
    }

    override fun initView() {
    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder().create()
    }

    override fun refreshData() {
        lastId = 0
        loadData()
    }

    fun loadData() {
        mPresenter.getCoachStudentList(lastId, false, 1) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                fillLoadData((it.rt as RecommendCoachStudentList).data)
                lastId = (it.rt as RecommendCoachStudentList).nextId
                // A nextId of -1 means there are no more pages, so load-more is disabled.
                if ((it.rt as RecommendCoachStudentList).nextId == -1) {
                    mAdapter.setEnableLoadMore(false)
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                // Any other status, or a null reply or rt, is ignored.
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun loadMoreData() {
        loadData()
    }


}
