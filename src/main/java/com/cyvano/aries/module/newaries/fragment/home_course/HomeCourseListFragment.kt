/*
 * Shows one label's courses as a flat list. The list comes from one of two sources: a presenter
 * request keyed by the labelId argument, or data handed in through setCourseList. In request mode,
 * each returned group can add a header row (type 0) and then adds one row (type 1) per course. The
 * combined list goes to fillLoadData as a single load. Calling setCourseList switches the fragment
 * to fill mode, so later refreshes reuse that data instead of requesting. The presenter is created
 * in initView and destroyed in onDestroyView only if it was initialised.
 */
package com.cyvano.aries.module.newaries.fragment.home_course

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.activity.CoursePreviewActivity
import com.cyvano.aries.module.newaries.adapter.home_course.HomeCourseListAdapter
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean

class HomeCourseListFragment: CommBaseListFragment<HomeCourseDataBean.HomeShowCourseListData, HomeCourseListAdapter>() {

    private lateinit var mPresenter: HomeCoursePresenter
    override fun createAdapter(): HomeCourseListAdapter {
        return HomeCourseListAdapter()
    }

    override fun initListener() {
        super.initListener()
        // Only rows of type 1 open a course; header rows of type 0 fall through the when and do
        // nothing.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            // 跳转到对应课程详情
            when(mAdapter.data[i].type) {
                1 -> {
                    CoursePreviewActivity.startAction(activity as Context, mAdapter.data[i].courseBean?.courseStatus?.itemId!!)
                }
            }
        }
    }

    override fun initView() {
        mRefreshLayout.isEnabled = false
        mPresenter = HomeCoursePresenter()
    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
            .setEmptyMsg(R.string.course_empty_message)
            .setShowProgressDialog(false)
            .setShowEmptyErrorInAdapter(true)
            .setFirstPageSize(Int.MAX_VALUE)
            .create()
    }

    override fun setLazyMode() = true

    private var showLable = true

    override fun refreshData() {
        // fillMode is set only by setCourseList, so the stored list must be supplied before a
        // refresh for this branch to run.
        if (fillMode) {
            fillLoadData(showCourseList)
            mAdapter.setEnableLoadMore(false)
        } else {
            currPageNum = 1
            loadData()
        }
    }

    override fun loadMoreData() {
    }


    private fun loadData() {
        // The flag is re-read on every load and defaults to true when the argument is missing.
        showLable = arguments?.getBoolean("showLable", true) ?: true
        mPresenter.findCourseListByLabel(arguments?.getString("labelId", "")!!) {
            // Only a non-null rt with status SUCCESS fills the list. TOAST shows the server
            // message, and any other result leaves the list as it was.
            if (it?.rt != null && "SUCCESS" == it.status) {
                val courseList = (it.rt as HomeCourseDataBean.HomeCourseWrapListData).courseList
                val list = arrayListOf<HomeCourseDataBean.HomeShowCourseListData>()
                for (i in 0 until courseList.size) {
                    // Example: a group with type "A" and two courses gives a header (0, "A",
                    // subType) and then (1, "A", course1) and (1, "A", course2). If the type is
                    // empty or showLable is false, only the two course rows are added.
                    if (!TextUtils.isEmpty(courseList[i].type) && showLable) {
                        list.add(HomeCourseDataBean.HomeShowCourseListData(0, courseList[i].type, courseList[i].subType))
                    }
                    courseList[i].data.forEach { bean ->
                        list.add(HomeCourseDataBean.HomeShowCourseListData(1, courseList[i].type, bean))
                    }
                }

                fillLoadData(list)
            } else if (it?.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (this::mPresenter.isInitialized) {
            mPresenter.destroy()
        }
    }

    val showCourseList = arrayListOf<HomeCourseDataBean.HomeShowCourseListData>()
    private var fillMode = false

    /**
     * Each bean becomes a type 1 row with an empty type, so no headers appear. The data shows only
     * on the next refreshData.
     */
    fun setCourseList(data: MutableList<HomeCourseDataBean.HomeCourseBean>) {
        fillMode = true
        showCourseList.clear() // 清除数据
        showCourseList.addAll(data.map { HomeCourseDataBean.HomeShowCourseListData(1, "", it) })
    }

    companion object {
        @JvmStatic
        fun newInstance(labelId: String, showLable: Boolean) = HomeCourseListFragment().apply {
            val b = Bundle()
            b.putString("labelId", labelId)
            b.putBoolean("showLable", showLable)
            arguments = b
        }
    }
}
