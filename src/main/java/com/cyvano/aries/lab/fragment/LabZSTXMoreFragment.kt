/*
 * Lists schoolbag courses under a header that filters them by source, choosing one of two loading
 * strategies from the user's role types. Picking a source in the header's dialog updates
 * chooseIndex and labelJson, then calls refreshData, which resets the cursor and calls loadData.
 * loadData sends labelJson and the nextId cursor to one of two endpoints; each success callback
 * fills the adapter and disables load-more once nextId is "-1". loadMoreData reuses loadData, so
 * it depends on the cursor stored by the previous response.
 */
package com.cyvano.aries.lab.fragment

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.cyvano.aries.R
import com.cyvano.aries.lab.adapter.LabZSTXAdapter
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabZstxList
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.dordenex.applib.util.GsonUtils
import com.lantalio.common.util.cache.PreferenceHelper

class LabZSTXMoreFragment : CommBaseListFragment<HomeSchoolbagCourseList.SchoolbagCourseBean, LabZSTXAdapter>() {

  private var nextId: String = "0"
  private lateinit var headerView: View
  private lateinit var labTextView: TextView
  private var labelJson: String = "0"

  private val httpExplorer = HttpExplorer()

  private var chooseIndex = 0

  override fun doGetLayoutResId(): Int {
    return R.layout.lab_more_layout_fragment_list
  }

  override fun configListFragment(): ListConfig {
    val listConfig = ListConfig.Builder()
      .create()
    return listConfig
  }

  override fun createAdapter(): LabZSTXAdapter {
    return LabZSTXAdapter(true)
  }

  override fun initView() {
    super.initView()
    val container = mContentView.findViewById<LinearLayout>(R.id.ll_container)
    mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
    // The count check stops a second 12dp spacing decoration being added if initView runs again on
    // the same RecyclerView.
    if (mRecyclerView?.itemDecorationCount == 0) {
      mRecyclerView?.addItemDecoration(SpaceTopItemDecoration(DensityUtil.dip2px(12f)))
    }
    headerView = layoutInflater.inflate(R.layout.header_lab_select1, container, false)
    labTextView = headerView.findViewById(R.id.title)
    labTextView.text = "全部"
    container.addView(headerView, 0)
  }

  override fun initListener() {
    super.initListener()
    // Picking an item stores its index in chooseIndex, so the dialog reopens with it checked, and
    // in labelJson, the filter both endpoints receive; picking the third item, for example, gives
    // labelJson "2".
    headerView.setOnClickListener {
      val items = arrayOf("全部", "引入", "自建")
      AlertDialog.Builder(requireActivity()).setTitle("选择来源").setSingleChoiceItems(items,
        chooseIndex
      ) { dialog, i ->
        chooseIndex = i
        labelJson = if (i == 0) {
          "0"
        } else {
          "$i"
        }
        labTextView.text = items[chooseIndex]
        // Reloads from the first page with the new filter before the dialog is closed.
        refreshData()
        dialog.dismiss()
      }.create().show()
    }
  }

  override fun refreshData() {
    super.refreshData()
    // "0" is the cursor for the first page; "-1" marks that no more pages remain.
    nextId = "0"
    currPageNum = 1
    loadData()
  }

  private fun loadData() {
    // Role type "3" gets one request of up to 1000 items with no paging; other roles page ten at a
    // time, following the server's nextId cursor.
    if (MainMyFragment.roleTypes.contains("3")) {
      val apiService = httpExplorer.getApiService(this@LabZSTXMoreFragment, LabApiService::class.java,
        object : OnResult3Listener<LabZstxList?>() {
          override fun onSuccess(data: LabZstxList?) {
            // Setting the end marker before the check below means load-more is always disabled
            // after this single batch.
            nextId = "-1"
            fillLoadData(data?.list)
            if ("-1" == nextId) {
              mAdapter.setEnableLoadMore(false)
            }
          }
        })
      apiService.chooseCourseListV3(labelJson, pageIndex = nextId, pageSize = "1000")
    } else {
      val apiService = httpExplorer.getApiService(this@LabZSTXMoreFragment, LabApiService::class.java,
        object : OnResult3Listener<LabZstxList?>() {
          override fun onSuccess(data: LabZstxList?) {
            // The server's nextId becomes the cursor for the next loadMoreData call; a missing
            // value is treated as the end of the list.
            nextId = data?.nextId ?: "-1"
            fillLoadData(data?.list)
            if ("-1" == nextId) {
              mAdapter.setEnableLoadMore(false)
            }
          }
        })
      apiService.courseList(labelJson, pageIndex = nextId, pageSize = "10")
    }
  }

  private fun cacheData(list: List<HomeSchoolbagCourseList.SchoolbagCourseBean>) {
    // Serializes the list to JSON with Gson and stores it under a fixed preference key,
    // overwriting any earlier value.
    PreferenceHelper.setString("LabZSTXMoreFragment_cacheData", GsonUtils.toJson(list))
  }

  override fun loadMoreData() {
    // loadData reads the nextId stored by the last response, so each call fetches the page after
    // it.
    loadData()
  }
}
