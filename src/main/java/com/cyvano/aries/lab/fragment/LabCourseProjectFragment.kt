/*
 * Shows a list of lab projects, without load-more, fetched from the knowledge-center host.
 * refreshData runs the base refresh and then asks projectTrackOffice for the projects of the
 * fragment's sourceType argument as a student. It fills the list from the returned records.
 * Pull-to-refresh is turned off in initView, so the list is loaded only through refreshData.
 */
package com.cyvano.aries.lab.fragment

import com.aries.common.base.ui.BaseNoloadMoreListFragment
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.lab.adapter.LabCourseProjectAdapter
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabProjectList
import com.cyvano.aries.service.Host

class LabCourseProjectFragment : BaseNoloadMoreListFragment<LabProjectList.LabProjectBean>() {

    private val httpExplorer = HttpExplorer()
    override fun initView() {
        super.initView()
        mRefreshLayout.isEnabled =false
    }

    override fun createAdapter(): BaseQuickAdapter<LabProjectList.LabProjectBean, out BaseViewHolder> = LabCourseProjectAdapter()

    override fun refreshData() {
        super.refreshData()

        val localExplorer = httpExplorer.getApiService(HttpExplorer.HostWrapper(this,
            Host.API_KNOWLEDGE_CENTER), LabApiService::class.java, object : OnResult3Listener<LabProjectList>(){
            override fun onSuccess(t: LabProjectList?) {
                // stateArray gets one null slot per record, so it matches the loaded list; a
                // null result gives an empty array.
                fillLoadData(t?.records)
                (mAdapter as LabCourseProjectAdapter).stateArray = arrayOfNulls(t?.records?.size?:0)
            }
        })
        // requireArguments throws when the fragment has no arguments, and a missing sourceType key
        // falls back to an empty string.
        localExplorer.projectTrackOffice(sourceType = requireArguments().getString("sourceType",""), isStudent = "1")
    }
}
