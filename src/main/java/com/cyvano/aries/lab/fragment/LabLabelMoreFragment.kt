/*
 * Shows the full set of lab labels as a wrapped, flowing list under a header, loaded in one
 * request from the knowledge-center host. The base list fragment drives the lifecycle: initView
 * builds the header, initListener wires its flag, and both refreshData and loadMoreData lead into
 * loadData, whose callback fills the adapter and turns paging off. The flag's visibility and click
 * handler share one stored boolean preference.
 */
package com.cyvano.aries.lab.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.event.MainMyFragmentLabelShow
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.cyvano.aries.R
import com.cyvano.aries.lab.adapter.LabLabelsAdapter
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabHomeLabelBean
import com.cyvano.aries.lab.bean.LabHomeLabelList
import com.cyvano.aries.service.Host
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.manager.FlowLayoutManager
import com.lantalio.common.util.cache.PreferenceHelper

import org.greenrobot.eventbus.EventBus

class LabLabelMoreFragment : CommBaseListFragment<LabHomeLabelBean, LabLabelsAdapter>() {

  private var nextId: String = "0"
  private lateinit var headerView: View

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

  override fun createAdapter(): LabLabelsAdapter {
    return LabLabelsAdapter(true)
  }

  override fun initView() {
    super.initView()
    val container = mContentView.findViewById<LinearLayout>(R.id.ll_container)
    // FlowLayoutManager replaces the base list's layout manager so labels wrap across rows instead
    // of stacking vertically.
    mRecyclerView?.layoutManager = FlowLayoutManager()
    headerView = layoutInflater.inflate(R.layout.header_lab_label, container, false)
    // Index 0 places the header above the list; initListener reads headerView, so it must be
    // assigned here first.
    container.addView(headerView, 0)
    val tvFlag = headerView.findViewById<TextView>(R.id.tv_flag)
    // The flag shows only when the stored preference is false; with no stored value the default
    // true keeps it hidden.
    tvFlag.visible(!PreferenceHelper.getBoolean("LabHomeAdapter_LAB_LABE_visible", true))
  }

  override fun initListener() {
    super.initListener()
    headerView.findViewById<TextView>(R.id.tv_flag).setOnClickListener {
      // Storing true first keeps the flag hidden on later views, then MainMyFragmentLabelShow is
      // posted so subscribers can react.
      PreferenceHelper.setBoolean("LabHomeAdapter_LAB_LABE_visible", true)
      EventBus.getDefault().post(MainMyFragmentLabelShow())
      headerView.findViewById<View>(R.id.tv_flag).visible(false)
    }
  }

  override fun refreshData() {
    super.refreshData()
    // Resetting the cursor and page number makes a refresh replace the list rather than append to
    // it.
    nextId = "0"
    currPageNum = 1
    loadData()
  }

  private fun loadData() {
    val apiService = httpExplorer.getApiService(
      HttpExplorer.HostWrapper(this@LabLabelMoreFragment, Host.API_KNOWLEDGE_CENTER),
      LabApiService::class.java, object : OnResult3Listener<LabHomeLabelList?>() {
        override fun onSuccess(data: LabHomeLabelList?) {
          // Only the level1 part of the response is shown, and load-more is then disabled, so this
          // single response is treated as the whole list.
          fillLoadData(data?.level1)
          mAdapter.setEnableLoadMore(false)
        }
      })
    apiService.getTagListByTypeCode()
  }

  override fun loadMoreData() {
    loadData()
  }
}
