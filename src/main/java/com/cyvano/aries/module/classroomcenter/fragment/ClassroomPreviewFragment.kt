/*
 * Builds a classroom preview with three sections, documents, video chapters and homework, each
 * loaded by its own request keyed by the classRoomId argument. Each callback shows or hides only
 * its own list and title. It then either hides the shared empty view or lets updateEmptyView
 * recompute it from all three lists, so the final state does not depend on which response comes
 * back first. Clicking a document sends a separate request to record the browse. Loading runs
 * again whenever the page becomes visible or restarts, so each callback reuses the same
 * RecyclerViews.
 */
package com.cyvano.aries.module.classroomcenter.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.chat.model.TeamworkDetailsBean
import com.aries.common.base.BaseFragment
import com.aries.common.bean.recommd.BaseResponseListBean
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.widget.EmptyView
import com.necer.R
import com.cyvano.aries.module.classroomcenter.adapter.ClassroomPreviewWorkAdapter
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagPreviewDocumentAdapter
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagPreviewVideoAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagApi
import com.cyvano.aries.module.newaries.databean.SchoolbagPreviewDocumentInfo
import com.cyvano.aries.module.newaries.databean.SchoolbagPreviewVideoInfo
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.ConvertUtils

/**
 * Expects its arguments to come from newInstance; of those, only classRoomId is read here.
 */
class ClassroomPreviewFragment : BaseFragment() {
    /**
     * A single HttpExplorer serves every request of this fragment, including the browse records
     * sent from document clicks.
     */
    val httpExplorer = HttpExplorer()

    override fun doGetLayoutResId(): Int = com.cyvano.aries.R.layout.fragment_classroom_preview

    /**
     * Left empty because all loading sits in initView, which can then be repeated on visibility
     * changes and restarts.
     */
    override fun initData() {
    }

    override fun initView() {
        // The shared empty view stays up until a section returns data. A callback with no data
        // shows it again once no section list is visible.
        mContentView.findViewById<EmptyView>(R.id.empty_view).setEmptyMsg("暂无数据，等待老师发布")
        //文档
        httpExplorer.getApiService(this, SchoolBagApi::class.java, object : OnResult3Listener<SchoolbagPreviewDocumentInfo>() {
            // A null response, a null totalRecords and an empty list all count as having no
            // documents.
            override fun onSuccess(data: SchoolbagPreviewDocumentInfo?) {
                val rv_document = mContentView.findViewById<RecyclerView>(com.cyvano.aries.R.id.fy_recycle)
                val tv_document_title = mContentView.findViewById<View>(com.cyvano.aries.R.id.fy_tv_document)
                rv_document.visible(data != null && data.totalRecords != null && data.totalRecords!!.isNotEmpty())
                tv_document_title.visible(data != null && data.totalRecords != null && data.totalRecords!!.isNotEmpty())
                // With documents present, the empty view is hidden directly. Otherwise
                // updateEmptyView decides, because another section may already be showing.
                if (data != null && data.totalRecords != null && data.totalRecords!!.isNotEmpty()) {
                    mContentView.findViewById<View>(R.id.empty_view).visible(false)
                } else {
                    updateEmptyView()
                }
                // A fresh adapter is built on every response, even an empty one, so a reload
                // replaces whatever list was shown before.
                val adapter = SchoolbagPreviewDocumentAdapter()
                // The adapter supplies a type and resourceId, which are sent on together with the
                // user id and classRoomId.
                adapter.onClickListener = { type, resourceId ->
                    // record that the document was browsed
                    httpExplorer.getApiService(this@ClassroomPreviewFragment, SchoolBagApi::class.java, object : OnResult3Listener<Any>() {
                        // The result is ignored and nothing on screen changes after the browse is
                        // recorded.
                        override fun onSuccess(result: Any?) {
                        }
                    }).insertClassRoomDataBrowse(UserManager.getInstance().uid, arguments?.getString("classRoomId") ?: "", "1", type, resourceId, "100")
                }
                // When the response itself is null, the safe call passes null to setNewData.
                adapter.setNewData(data?.totalRecords)
                // Decorations stay on the RecyclerView across adapter swaps, so this count check
                // stops repeated initView calls from stacking extra spacing.
                if (rv_document.itemDecorationCount == 0) rv_document.addItemDecoration(SpacesItemDecoration(0, ConvertUtils.dp2px(1f), 0, 1))
                rv_document.adapter = adapter
            }
        }).getClassRoomPreviewMaterials(UserManager.getInstance().uid, arguments?.getString("classRoomId") ?: "")
        //微课
        httpExplorer.getApiService(this, SchoolBagApi::class.java, object : OnResult3Listener<SchoolbagPreviewVideoInfo>() {
            override fun onSuccess(data: SchoolbagPreviewVideoInfo?) {
                val rv_vedio = mContentView.findViewById<RecyclerView>(com.cyvano.aries.R.id.god_recycler)
                val tv_vedio_title = mContentView.findViewById<View>(com.cyvano.aries.R.id.fw_video)
                // Visibility depends on whether any group has chapters, matching the list below,
                // which holds the chapters of every group.
                rv_vedio.visible(data?.data?.any { !it.chapterMaps.isNullOrEmpty() } == true)
                tv_vedio_title.visible(data?.data?.any { !it.chapterMaps.isNullOrEmpty() } == true)
                if (data?.data?.any { !it.chapterMaps.isNullOrEmpty() } == true) {
                    mContentView.findViewById<View>(R.id.empty_view).visible(false)
                } else {
                    updateEmptyView()
                }
                val adapter = SchoolbagPreviewVideoAdapter()
                // Flattens the chapters of all groups into one list, group by group in order. For
                // example, groups with 2 and 3 chapters give 5 items.
                val mList = ArrayList<SchoolbagPreviewVideoInfo.SchoolbagPreviewVideoBean.SchoolbagPreviewVideoItem>()
                data?.data?.forEach {
                    it.chapterMaps.forEach { item ->
                        mList.add(item)
                    }
                }
                adapter.setNewData(mList)
                // Two columns, so those 5 items lay out as rows of 2, 2 and 1.
                rv_vedio.layoutManager = GridLayoutManager(context, 2)
                // The same guard as the document list keeps the spacing from being added more than
                // once across reloads.
                if (rv_vedio.itemDecorationCount == 0) rv_vedio.addItemDecoration(SpacesItemDecoration(ConvertUtils.dp2px(12f), 0, -1, 1))
                rv_vedio.adapter = adapter
            }
        }).classRoomPreviewChapterList(UserManager.getInstance().uid, arguments?.getString("classRoomId") ?: "")
        //作业
        httpExplorer.getApiService(this, SchoolBagApi::class.java, object : OnResult3Listener<BaseResponseListBean<TeamworkDetailsBean.TeamworkDetailsBeanV2>>() {
            override fun onSuccess(data: BaseResponseListBean<TeamworkDetailsBean.TeamworkDetailsBeanV2>?) {
                val rv_module = mContentView.findViewById<RecyclerView>(com.cyvano.aries.R.id.module_recycler)
                val tv_module_title = mContentView.findViewById<View>(com.cyvano.aries.R.id.fw_module)
                // A null response, null records and an empty records list all hide the homework
                // list and its title.
                rv_module.visible(data != null && data.records != null && data.records!!.isNotEmpty())
                tv_module_title.visible(data != null && data.records != null && data.records!!.isNotEmpty())
                if (data != null && data.records != null && data.records!!.isNotEmpty()) {
                    mContentView.findViewById<View>(R.id.empty_view).visible(false)
                } else {
                    updateEmptyView()
                }
                val adapter = ClassroomPreviewWorkAdapter()
                // The adapter is also given the same classRoomId that the request used.
                adapter.setNewData(data?.records)
                adapter.classRoomId = (arguments?.getString("classRoomId") ?: "")
                // The layout manager is replaced on every reload, as the video list does with its
                // grid.
                rv_module.layoutManager = LinearLayoutManager(context)
                if (rv_module.itemDecorationCount == 0) rv_module.addItemDecoration(SpacesItemDecoration(0, ConvertUtils.dp2px(12f), -1, 0))
                rv_module.adapter = adapter
            }
        }).getStudentHomeworkListBySearch(UserManager.getInstance().uid, "3", arguments?.getString("classRoomId") ?: "", "0", "1000")
    }

    /**
     * Reloads every section when the page becomes visible to the user. Fragment.isVisible also
     * requires the fragment to be added with its view shown, so the lookups on mContentView have
     * views to find.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isVisible) {
            initView()
        }
    }

    /**
     * Reloads every section again whenever BaseFragment reports a restart.
     */
    override fun onRestart() {
        super.onRestart()
        initView()
    }


    override fun initListener() {
    }

    /**
     * Shows the empty view only when none of the three lists is VISIBLE. A list whose callback has
     * not yet run keeps its earlier visibility, so during a reload the previous result still
     * counts.
     */
    private fun updateEmptyView() {
        val anyVisible = listOf(com.cyvano.aries.R.id.fy_recycle, com.cyvano.aries.R.id.god_recycler, com.cyvano.aries.R.id.module_recycler)
            .any { mContentView.findViewById<View>(it).visibility == View.VISIBLE }
        mContentView.findViewById<View>(R.id.empty_view).visible(!anyVisible)
    }

    companion object {
        @JvmStatic
        fun newInstance(isCoach: Boolean, classRoomId: String, groupId: String, classId: String, courseId: String, courseType: String, userLongId: String, classroomName: String) = ClassroomPreviewFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isCoach", isCoach)
                putString("classRoomId", classRoomId)
                putString("groupId", groupId)
                putString("classId", classId)
                putString("courseId", courseId)
                putString("courseType", courseType)
                putString("userLongId", userLongId)
                putString("classroomName", classroomName)
            }
        }
    }
}
