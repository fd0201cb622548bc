/*
 * Loads the courses the user is studying, then requests red-dot data for the courses of type 0 or
 * 6 and attaches it to the matching beans before filling the list. The two requests run in
 * sequence: refreshData's course request first, then insertRedInfo's red-info request. The second
 * request's callback fills the list and reports the course count to courseResultListener. When no
 * courses come back, an empty view with a jump link is shown instead and the count 0 is reported
 * directly.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import android.view.View

import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagCourseAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.CourseRedinfoData
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

/**
 * 首页“我的校园”正在学习列表
 */
class SchoolbagStudyingListFragment : CommBaseListFragment<HomeSchoolbagCourseList.SchoolbagCourseBean, SchoolBagCourseAdapter>() {

    /**
     * Lazily created and shared with the adapter in initView; destroyed in onDestroy.
     */
    val mBagPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter() }

    override fun createAdapter(): SchoolBagCourseAdapter {
        return SchoolBagCourseAdapter()
    }

    override fun initView() {
        mRefreshLayout.isEnabled = false
        mAdapter.mBagPresenter = mBagPresenter
    }

    /**
     * The first page size is Int.MAX_VALUE with an empty loadMoreData, so all courses are expected
     * in one load.
     */
    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
                .setShowEmptyErrorInAdapter(false)
                .setShowProgressDialog(true)
                .setFirstPageSize(Int.MAX_VALUE)
                .create()
    }

    override fun refreshData() {
        super.refreshData()
        // Only "SUCCESS" with a non-null rt loads courses, and "TOAST" shows the server message.
        // Anything else leaves the list untouched.
        mBagPresenter.getHomeBagCourseList {
            if (it != null && it.status == "SUCCESS") {
                if (it.rt != null) {
                    val courseList: HomeSchoolbagCourseList = it.rt as HomeSchoolbagCourseList
                    // In the non-empty case the fill and the count report happen inside
                    // insertRedInfo's callback, not here.
                    if (courseList.courses.size > 0) {
                        val stringBuilder = StringBuilder()
                        for (bean in courseList.courses) {
                            // Only types 0 and 6 go into the id string. Every course is still
                            // passed to insertRedInfo and shown.
                            if (bean.courseType == 0 || bean.courseType == 6) {
                                //courseId|clsId|type
                                stringBuilder.append(bean.courseId).append("|").append(bean.classId).append("|").append(bean.courseType).append(",")
                            }
                        }
                        // Drops the trailing comma. For example, course 12 in class 3 (type 0) and
                        // course 15 in class 4 (type 6) give "12|3|0,15|4|6," which becomes
                        // "12|3|0,15|4|6".
                        if (stringBuilder.length > 1) {
                            stringBuilder.deleteCharAt(stringBuilder.length - 1)
                        }
                        insertRedInfo(courseList.courses, stringBuilder.toString())
                    } else {
                        // Inflated against mRecyclerView for layout params without being attached
                        // to it.
                        val emptyView = layoutInflater?.inflate(R.layout.empty_layout_nocourse_schoolbag, mRecyclerView, false)
                        emptyView?.apply {
                            val tvToJump = findViewById<View>(R.id.tv_jump_course)
                            // The jump link casts the host activity to MainActivity and calls
                            // switchDiscovery.
                            tvToJump?.setOnClickListener {
                                (activity as MainActivity).switchDiscovery()
                            }
                        }
                        mAdapter.setEmptyView(emptyView)
                        // Fills with the empty list so the adapter shows the empty view, then
                        // reports 0 to the outer listener.
                        fillLoadData(courseList.courses)
                        //返回课程数量给外层
                        courseResultListener?.courseListLoaded(courseList.courses.size)
                    }
                }
            } else if (it != null && "TOAST" == it.status) {
                ToastUtils.show(context, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * 插入课程的红点数据
     */
    private fun insertRedInfo(courseListDatas: List<HomeSchoolbagCourseList.SchoolbagCourseBean>, ids: String) {
        val uid = UserManager.getInstance().uid
        // The callback fills the list and reports the count whatever the status. If the red-info
        // request fails, the courses still appear, just without red-dot data.
        mBagPresenter.getCourseListInfo(uid, ids) {
            if (it != null && it.status == "SUCCESS") {
                if (it.rt != null) {
                    val data: CourseRedinfoData = it.rt as CourseRedinfoData
                    if (data.data != null) {
                        val size = courseListDatas.size
                        // Matches each course against keys of the form "courseId#classId", so
                        // course 12 in class 3 matches key "12#3". The first matching key wins,
                        // and the cost is courses × entries.
                        for (position in 0 until size) {
                            for (entit in data.data.entries) {
                                if (entit.key == "${courseListDatas[position].courseId}#${courseListDatas[position].classId}") {
                                    // Writes into the beans in place, so the list passed to
                                    // fillLoadData carries the red info.
                                    courseListDatas[position].redinfo = entit.value
                                    break
                                }
                            }
                        }
                    }
                }
            }
            fillLoadData(courseListDatas)
            //返回课程数量给外层
            courseResultListener?.courseListLoaded(courseListDatas.size)
        }
    }

    var courseResultListener: OnCourseStudingListResultListener? = null

    /**
     * 结果回调接口
     */
    interface OnCourseStudingListResultListener {
        /**
         * couseQuantity counts every course returned, including those that got no red info.
         */
        fun courseListLoaded(couseQuantity: Int)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mBagPresenter != null) {
            mBagPresenter.destroy()
        }
    }

    override fun loadMoreData() {
    }

    override fun setLazyMode(): Boolean {
        return true
    }


}
