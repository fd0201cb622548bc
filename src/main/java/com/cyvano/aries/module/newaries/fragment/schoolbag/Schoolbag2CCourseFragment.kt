/*
 * Shows the school bag's course list as a three-column grid loaded by a single request, with
 * pull-to-refresh turned off and no paging. refreshData asks SchoolBagPresenter for the list. Its
 * callback picks a grid or a single-column layout, passes the items to the base class through
 * fillLoadData, and attaches the empty view built in initView when the list comes back empty.
 * Tapping an item either shows the course's message as a toast or opens StudyDetailsActivity. The
 * presenter is created on first use and released in onDestroy.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.decoration.GridItemDecoration
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagToCAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import android.view.View

class Schoolbag2CCourseFragment : CommBaseListFragment<HomeSchoolbagCourseList.SchoolbagCourseBean, SchoolbagToCAdapter>() {

    /**
     * The lazy delegate creates the presenter on first access, normally the first refreshData
     * call.
     */
    val mBagPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter() }

    override fun setLazyMode(): Boolean {
        return true;
    }

    override fun createAdapter(): SchoolbagToCAdapter? {
        return SchoolbagToCAdapter()
    }

    override fun initListener() {
        super.initListener()
        // Two flags are checked in order: courseSeeVideo equal to 0, then openVideo equal to 0.
        // Either one shows the same courseSeeVideoMessage, and only when neither is 0 does
        // StudyDetailsActivity open with courseId.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mAdapter.getItem(position)?.courseSeeVideo == 0) {
                ToastUtils.showCenterToast(context, mAdapter.getItem(position)?.courseSeeVideoMessage)
            } else if (mAdapter.getItem(position)?.openVideo == 0) {
                ToastUtils.showCenterToast(context, mAdapter.getItem(position)?.courseSeeVideoMessage)
            } else {
                StudyDetailsActivity.startAction(context, mAdapter.getItem(position)?.courseId)
            }

        }
    }

    override fun initView() {
        super.initView()
        mRefreshLayout.isEnabled = false
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        // Adding only when the count is 0 keeps repeated initView calls from stacking extra 14dp
        // spacing decorations on the same RecyclerView.
        if (mRecyclerView?.itemDecorationCount == 0 || mRecyclerView == null)
            mRecyclerView?.addItemDecoration(GridItemDecoration(DensityUtil.dip2px(14f), false))
        mRecyclerView.setBackgroundResource(R.drawable.bg_shadow_white)
        // The cast requires the refresh layout to sit inside a RelativeLayout, and these margins
        // inset the whole white card from the screen edges.
        val layoutParams = mRefreshLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DensityUtil.dip2px(6f)
        layoutParams.leftMargin = DensityUtil.dip2px(12f)
        layoutParams.rightMargin = DensityUtil.dip2px(12f)
        layoutParams.bottomMargin = DensityUtil.dip2px(12f)
        // Inflated without a parent and kept in emptyView so that refreshData can hand it to the
        // adapter later.
        emptyView = layoutInflater?.inflate(R.layout.empty_image_nobook_schoolbag, null)
        // The picture URL comes from the "emptyDataListImg" argument, and the course drawable is
        // the fallback.
        ViewUtils.intoImageDefault(arguments?.getString("emptyDataListImg"),
                emptyView?.findViewById<ImageView>(R.id.iv_empty_pic),
                R.drawable.empty_image_2ccourse_schoolbag)
    }

    var emptyView: View? = null

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
                //由于需要设置空页面，所以错误和空信息都在Adapter中处理
                .setShowEmptyErrorInAdapter(true)
                .setEmptyMsg(R.string.course_empty_message)
                .setShowProgressDialog(true)
                .setFirstPageSize(Int.MAX_VALUE)
                .create()
    }

    override fun refreshData() {
        currPageNum = 1
        mBagPresenter.get2CCourseList(object : OnResult3Listener<HomeSchoolbagCourseList>() {
            override fun onSuccess(courseList: HomeSchoolbagCourseList?) {
                // For example, seven courses fill the 3-column grid as rows of 3, 3 and 1, while
                // an empty or null list switches to a single column.
                if (courseList?.courses != null && courseList?.courses!!.isNotEmpty())
                    mRecyclerView.layoutManager = GridLayoutManager(context, 3)
                else
                    mRecyclerView.layoutManager = LinearLayoutManager(context)
                fillLoadData(courseList?.courses)
                // A null list skips this branch, so it keeps the 12dp padding and gets no empty
                // view. Only a non-null empty list shows the empty view with no padding.
                if (courseList?.courses != null && courseList?.courses!!.isEmpty()) {
                    mAdapter.setEmptyView(emptyView)
                    mRecyclerView.setPadding(0, 0, 0, 0)
                } else
                    mRecyclerView.setPadding(DensityUtil.dip2px(12f), DensityUtil.dip2px(12f), DensityUtil.dip2px(12f), DensityUtil.dip2px(12f))
            }

            override fun onError() {
                // The error state is also shown through the adapter, so it gets a single
                // full-width column before loadDataError runs.
                mRecyclerView.layoutManager = LinearLayoutManager(context)
                loadDataError()
            }
        })

    }

    override fun loadMoreData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mBagPresenter?.destroy()
    }
}
