/*
 * Lists the courses of one type for a company, paging with a server-given cursor kept in nextId.
 * The companyId and typeId come from the arguments set by the hosting activity. A refresh resets
 * the cursor to "0", and load-more sends the last cursor received. Each successful response stores
 * the next cursor and turns off load-more once the cursor comes back as "-1".
 */
package com.cyvano.aries.module.fragment.main.company.daily

import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.cyvano.aries.module.fragment.main.company.bean.DailyCourseBean
import com.cyvano.aries.module.fragment.main.company.daily.adapter.DailyCourseTypeListAdapter
import com.cyvano.aries.module.fragment.main.company.daily.api.DailyCoursePresenter

class DailyCourseListFragment : CommBaseListFragment<DailyCourseBean.DailyCourseItem, DailyCourseTypeListAdapter>() {

    /**
     * Cursor sent with each query, where "0" asks for the first page and a returned "-1" means no
     * more pages.
     */
    var nextId = "0"
    private val mPresenter by lazy { DailyCoursePresenter() }
    override fun configListFragment(): ListConfig {
        return ListConfig.Builder().create()
    }

    override fun setLazyMode(): Boolean {
        return true
    }

    override fun createAdapter(): DailyCourseTypeListAdapter {
        return DailyCourseTypeListAdapter()
    }

    override fun initView() {
        mRecyclerView.addItemDecoration(SpaceTopItemDecoration(-1, DensityUtil.dip2px(12f)))
        val dp = DensityUtil.dip2px(12f)
        mRecyclerView.setPadding(dp, 0, dp, 0)
    }

    override fun initListener() {
        super.initListener()
        // Opens the study screen for the tapped course, passing along this tab's companyId.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            DailyCourseStudyActivity.startAction(
                activity,
                mAdapter.data[position].courseData.courseId,
                arguments?.getString("companyId"),
            )
        }
    }

    override fun refreshData() {
        nextId = "0"
        // The base page counter is reset together with the cursor so both start from the first
        // page.
        currPageNum = 1
        loadData()
    }

    override fun loadMoreData() {
        loadData()
    }

    private fun loadData() {
        mPresenter.queryCourseByTypeId(
            arguments?.getString("companyId"),
            arguments?.getString("typeId"),
            nextId
        ) {
            if (it != null && it.rt != null && it.status == "SUCCESS") {
                // For example, the first load sends "0"; if the server answers 20, the next
                // loadMoreData sends "20".
                nextId = (it.rt as DailyCourseBean).nextId.toString()
                fillLoadData((it.rt as DailyCourseBean).data)
                if ("-1" == nextId) {
                    mAdapter.setEnableLoadMore(false)
                }
            } else if (it != null && it.rt != null && it.status == "TOAST") {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released with the view rather than the fragment.
        mPresenter.destroy()
    }

}
