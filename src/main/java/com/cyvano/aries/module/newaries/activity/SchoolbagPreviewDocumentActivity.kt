/*
 * Shows a classroom's preview materials in two sections, using the classroomId from the intent.
 * Two requests run independently on one HttpExplorer: one for documents and one for the chapter
 * video list. Either one may finish first. Each callback shows its own section and header only
 * when it has items, and hides the shared empty view in that case. The empty message therefore
 * stays only when neither request returns data. The video callback merges the items of every
 * chapter into a two-column grid.
 */
package com.cyvano.aries.module.newaries.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.widget.EmptyView
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagPreviewDocumentAdapter
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagPreviewVideoAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagApi
import com.cyvano.aries.module.newaries.databean.SchoolbagPreviewDocumentInfo
import com.cyvano.aries.module.newaries.databean.SchoolbagPreviewVideoInfo
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.ConvertUtils

/**
 * 班级预览页面
 */
class SchoolbagPreviewDocumentActivity : BaseActivity() {

    /**
     * One explorer instance serves both requests.
     */
    private val httpExplorer = HttpExplorer()

    override fun initView() {
        findViewById<TextView>(R.id.common_tv_title).text = "预习资料"
        // This message stays visible until a callback with data hides it.
        findViewById<EmptyView>(com.necer.R.id.empty_view).setEmptyMsg("暂无数据，等待老师发布")

        //预览文档
        httpExplorer.getApiService(this@SchoolbagPreviewDocumentActivity, SchoolBagApi::class.java, object : OnResult3Listener<SchoolbagPreviewDocumentInfo>() {
            override fun onSuccess(t: SchoolbagPreviewDocumentInfo?) {
                val recyclerView = findViewById<RecyclerView>(R.id.fy_recycle)
                val textView = findViewById<View>(R.id.textView)
                // A null response, null records or an empty record list all hide the document
                // section.
                recyclerView.visible(t?.totalRecords?.isNullOrEmpty() == false)
                textView.visible(t?.totalRecords?.isNullOrEmpty() == false)
                // The empty view is only ever hidden here and never shown again, so a later empty
                // response cannot undo the other section's result.
                if (t?.totalRecords?.isNullOrEmpty() == false) {
                    findViewById<EmptyView>(com.necer.R.id.empty_view).visible(false)
                }
                // The adapter is set even when there is no data; setNewData then receives a null
                // or empty list.
                val adapter = SchoolbagPreviewDocumentAdapter()
                adapter.setNewData(t?.totalRecords)
                recyclerView.adapter = adapter
            }
        }).getClassRoomPreviewMaterials(mUid, intent.getStringExtra("classroomId"))

        httpExplorer.getApiService(this@SchoolbagPreviewDocumentActivity, SchoolBagApi::class.java, object : OnResult3Listener<SchoolbagPreviewVideoInfo>() {
            override fun onSuccess(t: SchoolbagPreviewVideoInfo?) {
                val recyclerView = findViewById<RecyclerView>(R.id.god_recycler)
                val textView = findViewById<View>(R.id.textView2)
                // Visibility depends on whether any chapter has items, matching the grid below,
                // which merges the items of every chapter.
                recyclerView.visible(t?.data?.any { !it.chapterMaps.isNullOrEmpty() } == true)
                textView.visible(t?.data?.any { !it.chapterMaps.isNullOrEmpty() } == true)
                if (t?.data?.any { !it.chapterMaps.isNullOrEmpty() } == true) {
                    // The empty view is hidden only when at least one chapter has items.
                    findViewById<EmptyView>(com.necer.R.id.empty_view).visible(false)
                }
                val adapter = SchoolbagPreviewVideoAdapter()
                // Chapters are merged in response order. For example, chapters with 2 and 3 items
                // give 5 entries, which fill 3 grid rows of 2.
                val list = arrayListOf<SchoolbagPreviewVideoInfo.SchoolbagPreviewVideoBean.SchoolbagPreviewVideoItem>()
                t?.data?.forEach {
                    list.addAll(it.chapterMaps)
                }
                adapter.setNewData(list)
                val space = ConvertUtils.dp2px(12f)
                // The grid has 2 columns with 12 dp spacing taken from ConvertUtils.dp2px.
                recyclerView.layoutManager = GridLayoutManager(this@SchoolbagPreviewDocumentActivity,2)
                // The decoration is added inside the callback, so it runs once for each response
                // that arrives.
                recyclerView.addItemDecoration(SpacesItemDecoration(space, 0,-1,1))
                recyclerView.adapter = adapter
            }
        }).classRoomPreviewChapterList(mUid, intent.getStringExtra("classroomId"))

    }

    override fun initListener() {
        // The back control simply closes the screen.
        findViewById<View>(com.necer.R.id.common_rl_back).setOnClickListener { finish() }
    }


    override fun doGetLayoutResId(): Int = R.layout.activity_schoolbag_preview_document

    override fun initData() {
    }
}
