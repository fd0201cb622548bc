/*
 * Shows one page of recommended courses for the company id passed in the arguments. refreshData
 * resets the page number and loadData hands the fetched list to fillLoadData, while loading more
 * is turned off. Tapping a row opens its course preview. Tapping the ll_state child toggles the
 * want-learn mark through updateWantLearn and redraws that row once the call succeeds. A footer
 * link switches the hosting MainActivity to discovery, and the presenter lives from initView until
 * onDestroyView.
 */
package com.cyvano.aries.module.newaries.fragment.home_course

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.ToastUtils
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.activity.CoursePreviewActivity
import com.cyvano.aries.module.newaries.adapter.home_course.HomeOrganizeCourseListAdapter
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean

/**
 * 首页 机构
 */
class HomeOrganizeCourseListFragment :
    CommBaseListFragment<HomeCourseDataBean.WrapHomeCourseBean, HomeOrganizeCourseListAdapter>() {

    /**
     * Created in initView and destroyed in onDestroyView, so calls made outside that span would
     * fail.
     */
    private lateinit var mPresenter: HomeCoursePresenter

    override fun createAdapter(): HomeOrganizeCourseListAdapter {
        return HomeOrganizeCourseListAdapter()
    }

    override fun initListener() {
        super.initListener()
        // Passing a null listener turns off load-more paging, which matches the no-op
        // loadMoreData.
        mAdapter.setOnLoadMoreListener(null, mRecyclerView)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            CoursePreviewActivity.startAction(activity as Context, mAdapter.data[position].courseStatus.itemId)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ll_state) {
                val courseBean: HomeCourseDataBean.WrapHomeCourseBean = mAdapter.data[position]
                val wantLearn: String = courseBean.courseStatus.itemId.toString()
                val companyId = arguments?.getString("companyId") ?: ""
                // The type sent is 0 when the course is currently marked as wanted and 1 when it
                // is not.
                val wantLearnType: Int = if (courseBean.courseStatus.isWantstudy) 0 else 1

                mPresenter.updateWantLearn(wantLearn, companyId, wantLearnType) {
                    if (it != null && it.rt != null && it.status == "SUCCESS") {
                        // The local flag flips only after SUCCESS, so the row follows the server:
                        // false sends 1 and then becomes true.
                        courseBean.courseStatus.isWantstudy = !courseBean.courseStatus.isWantstudy
                        mAdapter.notifyItemChanged(position)
                    } else if (it != null && it.rt != null && it.status == "TOAST") {
                        ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    override fun initView() {
        mPresenter = HomeCoursePresenter()

        // The footer "more" view is inflated without a parent and then attached to the adapter
        // below the list.
        val inflate = layoutInflater.inflate(R.layout.footer_organize_course, null)
        inflate.findViewById<TextView>(R.id.tv_more).setOnClickListener {
            // The switch happens only when the host is a MainActivity; in any other host the tap
            // does nothing.
            if (activity is MainActivity)
                (activity as MainActivity).switchDiscovery()
        }
        mAdapter.addFooterView(inflate)
    }

    override fun setLazyMode(): Boolean {
        return true
    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
            .setEmptyMsg(R.string.course_empty_message)
            .setShowProgressDialog(false)
            .setShowEmptyErrorInAdapter(true)
            .create()
    }

    override fun refreshData() {
        // Resets to the first page; since load-more is off, it is the only page ever requested.
        currPageNum = 1
        loadData()
    }

    override fun loadMoreData() = Unit

    private fun loadData() {
        // A missing company id becomes an empty string before the request is sent.
        val companyId = arguments?.getString("companyId") ?: ""
        mPresenter.findRecommedCourse(companyId) {
            if (it != null && it.rt != null && it.status == "SUCCESS") {
                fillLoadData(it.rt!!.enterpriseRecommendCourseVOS)
            } else if (it != null && it.rt != null && it.status == "TOAST") {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // mPresenter is set only in initView, so this check skips destroy when the view was torn
        // down before initView ran.
        if (::mPresenter.isInitialized)
            mPresenter.destroy()
    }

    companion object {

        @JvmStatic
        fun newInstance(companyId: String): HomeOrganizeCourseListFragment {
            val bundle = Bundle()
            // loadData and the want-learn click both read this key.
            bundle.putString("companyId", companyId)
            return HomeOrganizeCourseListFragment().apply {
                arguments = bundle
            }
        }
    }
}
