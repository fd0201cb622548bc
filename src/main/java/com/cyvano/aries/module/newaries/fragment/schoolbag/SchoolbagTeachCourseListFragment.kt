/*
 * Shows the courses the user teaches, fetched through the presenter with an OnResult3Listener
 * callback. On success it fills the list and shows an image empty view when zero items come back;
 * on error it hands off to loadDataError. The empty view is inflated once in initView, using the
 * image from the "emptyDataListImg" argument. initView therefore has to run before a refresh
 * returns an empty list, or a null empty view is set.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import android.view.View
import android.widget.ImageView

import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.ViewUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagCollegeCourseAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

/**
 * 首页“我的校园”我教授的列表
 */
class SchoolbagTeachCourseListFragment : CommBaseListFragment<HomeSchoolbagCourseList.SchoolbagCourseBean, SchoolBagCollegeCourseAdapter>() {

    val mBagPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter() }
    /**
     * Built once in initView and reused on every empty refresh.
     */
    var emptyView: View? = null
    override fun createAdapter(): SchoolBagCollegeCourseAdapter {
        return SchoolBagCollegeCourseAdapter(true)
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initView() {
        mRefreshLayout.isEnabled = false
        // Inflated with no parent and attached later through setEmptyView.
        emptyView = layoutInflater?.inflate(R.layout.empty_image_nocourse_schoolbag, null)
        val ivEmptyPic = emptyView?.findViewById<ImageView>(R.id.iv_empty_pic)
        // Loads the image named by the "emptyDataListImg" argument into the empty view, with
        // empty_image_mycourse passed as the default.
        ViewUtils.intoImageDefault(arguments?.getString("emptyDataListImg"), ivEmptyPic, R.drawable.empty_image_mycourse)
    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder ()
                .setShowEmptyErrorInAdapter (true)
                .setShowProgressDialog (true)
                .setFirstPageSize (Int.MAX_VALUE)
                .create ()
    }

    override fun refreshData() {
        // Resets to page 1 because every refresh reloads the full list.
        currPageNum = 1
        mBagPresenter.getCourseTeachListForZhishi(object : OnResult3Listener<HomeSchoolbagCourseList>() {
            override fun onSuccess(courseList: HomeSchoolbagCourseList?) {
                // A null courseList or null data reaches fillLoadData as null.
                fillLoadData(courseList?.data)
                // Only an exactly empty list sets the empty view. Null data compares as null == 0,
                // which is false, so the empty view is skipped.
                if(courseList?.data?.size == 0){
                    mAdapter.setEmptyView(emptyView)
                }
            }

            override fun onError() {
                // Failure handling is delegated to the base class's loadDataError.
                loadDataError()
            }

        })
    }
    override fun setLazyMode(): Boolean {
        return true
    }


    override fun loadMoreData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mBagPresenter != null) {
            mBagPresenter.destroy()
        }
    }
}
