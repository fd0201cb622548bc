/*
 * Shows the documents of one course as a single page. The course id and the title come from the
 * intent extras. refreshData asks SchoolBagPresenter for the course materials and reads the "list"
 * entry of the result map as a JSON string. It parses that string into a BaseResponseListBean and
 * hands its records to the base list. Paging is switched off, so loadMoreData has nothing to do.
 */
package com.cyvano.aries.module.newaries.activity

import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.base.ui.CommBaseListActivity
import com.aries.common.bean.recommd.BaseResponseListBean
import com.aries.common.service.OnResult3Listener
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.google.gson.reflect.TypeToken
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagCourseDocumentAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.dordenex.applib.util.ConvertUtils
import com.lantalio.net.netr.GsonFactory

 class SchoolBagCourseDocumentListActivity:CommBaseListActivity<ClassroomMediaInfo,SchoolBagCourseDocumentAdapter>() {


    override fun createAdapter(): SchoolBagCourseDocumentAdapter {
        return SchoolBagCourseDocumentAdapter()
    }


    override fun initCustomView() {
        // Load-more is off from the start because one request returns the whole list.
        mAdapter.setEnableLoadMore(false)
        val padding = ConvertUtils.dp2px(12f)
        mRecyclerView.setPadding(padding, padding, padding, padding)
        mRecyclerView.addItemDecoration(SpaceTopItemDecoration(padding))
        mTitleView.setTitle(intent.getStringExtra("title"))
    }

    override fun refreshData() {
        // Each refresh starts again from the first page.
        currPageNum = 1
        SchoolBagPresenter().apply {
            // Binding to the activity lifecycle ties the request to this screen.
            bindLifecycle(this@SchoolBagCourseDocumentListActivity)

            getMaterialsCourseList(intent.getStringExtra("courseId"), object : OnResult3Listener<Map<String,String>>() {
                override fun onSuccess(t: Map<String, String>?) {
                    // The "list" value is JSON text, not a parsed object. The TypeToken subclass
                    // gives Gson the full generic type, so records come back as ClassroomMediaInfo
                    // items.
                    val bean = GsonFactory.DEFAULT.fromJson<BaseResponseListBean<ClassroomMediaInfo>>(t?.get("list"), SchoolBagCourseDocumentListActivityRefreshDataTypeOne().type)
                    fillLoadData(bean.records)
                    // Load-more is switched off again after the data is filled in.
                    mAdapter.setEnableLoadMore(false)

                }
            })
        }

    }

    /**
     * Left empty because refreshData already fetched every record.
     */
    override fun loadMoreData() {
    }
}

/**
 * Subclassing TypeToken keeps the generic argument available to Gson at runtime.
 */
private class SchoolBagCourseDocumentListActivityRefreshDataTypeOne : TypeToken<BaseResponseListBean<ClassroomMediaInfo>>()
