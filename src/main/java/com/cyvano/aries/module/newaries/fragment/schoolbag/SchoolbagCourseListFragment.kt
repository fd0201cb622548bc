/*
 * Lists the school bag's college courses from one getCourseListForCollege request, with
 * pull-to-refresh off and no paging. initView only prepares the empty view, and refreshData fills
 * the adapter, attaching that view when a non-null, empty list returns. Unlike the two sibling
 * fragments, it skips super.initView and sets no layout manager, spacing, padding or item clicks
 * of its own.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import android.view.View
import android.widget.ImageView
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.ViewUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagStudentCollegeCourseAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

class SchoolbagCourseListFragment : CommBaseListFragment<HomeSchoolbagCourseList.SchoolbagCourseBean, SchoolBagStudentCollegeCourseAdapter>(){

    val mBagPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter() }

    override fun setLazyMode(): Boolean {
        return true;
    }

    override fun createAdapter(): SchoolBagStudentCollegeCourseAdapter? {
        return SchoolBagStudentCollegeCourseAdapter(false)
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initView() {
        mRefreshLayout.isEnabled = false
        // Inflated without a parent and kept in emptyView for refreshData to attach later.
        emptyView = layoutInflater?.inflate(R.layout.empty_image_nocourse_schoolbag, null)
        // The "emptyDataListImg" argument names the picture, and the course drawable is the
        // fallback.
        ViewUtils.intoImageDefault(arguments?.getString("emptyDataListImg"),
                emptyView?.findViewById<ImageView>(R.id.iv_empty_pic),
                R.drawable.empty_image_mycourse)
    }

    var emptyView: View? = null

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
                //由于需要设置空页面，所以错误和空信息都在Adapter中处理
                .setShowEmptyErrorInAdapter(true)
                .setShowProgressDialog(true)
                .setFirstPageSize(Int.MAX_VALUE)
                .create()
    }

    override fun refreshData() {
        currPageNum = 1
        mBagPresenter.getCourseListForCollege(object : OnResult3Listener<HomeSchoolbagCourseList>() {
            override fun onSuccess(courseList: HomeSchoolbagCourseList?) {
                // If courses is null, fillLoadData receives null and the following check sets no
                // empty view.
                fillLoadData(courseList?.courses)
                if (courseList?.courses != null && courseList?.courses!!.isEmpty()) {
                    mAdapter.setEmptyView(emptyView)
                }
            }

            override fun onError() {
                // The adapter shows the error state, as the configuration above sets.
                loadDataError()
            }
        })

    }

    override fun loadMoreData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy property here creates a presenter if refreshData never ran, and then
        // destroys it.
        mBagPresenter?.destroy()
    }
}
