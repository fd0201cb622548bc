/*
 * Shows courses grouped by teacher, with one tab per group. On refresh it fetches the groups
 * through the presenter, sends each group's name to the listener as a tab title, and shows the
 * first group's courses. selectCourseTyped then switches the list to another group by tab index.
 * It reads the same `list` field that the refresh stored, so it does nothing until a refresh has
 * filled it. The presenter is created lazily, handed to the adapter in initView and destroyed in
 * onDestroy.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagCoachCourseAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.HomeSchoolBagTeacherWrapList
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

/**
 * 首页“我的校园”指导师非教职工列表
 * 已废弃
 */
@Deprecated("unuse")
class SchoolbagManagerListFragment : CommBaseListFragment<HomeSchoolbagCourseList.SchoolbagCourseBean, SchoolBagCoachCourseAdapter>() {

    /**
     * Created on first access. The adapter receives this same instance, so fragment and adapter
     * share one presenter.
     */
    val mBagPresenter:SchoolBagPresenter by lazy { SchoolBagPresenter() }

    /**
     * Holds the groups from the last successful refresh. It stays empty until then, so
     * selectCourseTyped returns early.
     */
    var list: List<HomeSchoolBagTeacherWrapList.HomeSchoolBagTeacherList> = emptyList()
    override fun createAdapter(): SchoolBagCoachCourseAdapter {
        return SchoolBagCoachCourseAdapter()
    }

    override fun initView() {
        // Pull-to-refresh is off, so the list only reloads through refreshData.
        mRefreshLayout.isEnabled = false
        mAdapter.mBagPresenter = mBagPresenter
    }

    /**
     * The first page size is Int.MAX_VALUE and loadMoreData is empty, so the whole list is
     * expected in one load.
     */
    override fun configListFragment(): ListConfig {
        return ListConfig.Builder ()
                .setShowEmptyErrorInAdapter (false)
                .setShowProgressDialog (true)
                .setFirstPageSize (Int.MAX_VALUE)
                .create ()
    }

    override fun refreshData() {
        super.refreshData()
        // Only status "SUCCESS" with a non-null rt updates the list, and "TOAST" shows the server
        // message. Any other status or a null response leaves the list unchanged.
        mBagPresenter.getHomeBagCoachCourseList {
            if (it != null && it.status == "SUCCESS") {
                if (it.rt != null) {
                    // rt is cast directly, so a different payload type would throw
                    // ClassCastException.
                    list = (it.rt as HomeSchoolBagTeacherWrapList).list
                    val teachTabTitles = mutableListOf<String>()
                    // Titles are built in the same order as list, so tab index i maps straight to
                    // list[i] in selectCourseTyped.
                    for (hsbt in list) {
                        teachTabTitles.add(hsbt.name)
                    }
                    // Titles are sent before the first group is filled. With no listener set, they
                    // are dropped.
                    managerListListener?.onTabTitlesResule(teachTabTitles)
                    if (list != null) {
                        if (list.isNotEmpty()) {
                            // Group 0 is shown by default, matching the first tab.
                            val schoolbagCourseBeans = list[0].list
                            // The empty view is set before filling, so an empty first group shows
                            // the no-course layout.
                            if (schoolbagCourseBeans.isNullOrEmpty()) {
                                val emptyView = layoutInflater?.inflate(R.layout.common_view_empty_course_current,mRecyclerView, false)
                                mAdapter.setEmptyView(emptyView)
                            }
                            fillLoadData(list[0].list)
                        } else {
                            // With no groups at all, only the empty view is set and fillLoadData
                            // is not called.
                            val emptyView = layoutInflater?.inflate(R.layout.common_view_empty_course_current,mRecyclerView, false)
                            mAdapter.setEmptyView(emptyView)
                        }
                    }

                }
            } else if (it != null && "TOAST" == it.status) {
                ToastUtils.show(context, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(mBagPresenter != null){
            mBagPresenter.destroy()
        }
    }

    override fun loadMoreData() {
    }
    override fun setLazyMode(): Boolean {
        return true
    }

    /**
     * 供外部调用，刷新界面返回的标签数据
     * @param showCourseType 标签索引
     */
    fun selectCourseTyped(showCourseType: Int) {
        // showCourseType must be non-negative. For example, with 2 groups an index of 1 shows
        // list[1], while an index of 2 fails both size checks and changes nothing.
        if (list.isNullOrEmpty()) {
            return
        }
        if (list.size > showCourseType) {
            val schoolbagCourseBeans = list[showCourseType].list
            // The empty layout is set before the fill, so an empty group shows it instead of a
            // blank list.
            if (schoolbagCourseBeans.isNullOrEmpty()) {
                val emptyView = layoutInflater?.inflate(R.layout.common_view_empty_course_current,mRecyclerView, false)
                mAdapter.setEmptyView(emptyView)
            }
        }
        if (list.size > showCourseType) {
            fillLoadData(list[showCourseType].list)
        }

    }
    /**
     * 标签数据加载完成的外部回调
     */
    var managerListListener: OnManagerListLoadCompleteListener? = null

    /**
     * 结果回调接口
     */
    interface OnManagerListLoadCompleteListener {
        /**
         * Receives the group names in list order after each successful refresh with a non-null rt.
         */
        fun onTabTitlesResule(teachTabTitles: List<String>)
    }
}
