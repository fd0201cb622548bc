/*
 * Shows a two-column grid of knowledge items that loads page by page through a nextId cursor, with
 * an optional header whose label and source pickers set the labelJson and showBuy filters and
 * restart loading from the first page. The labelJson and searchValue arguments set the starting
 * filters. The header is added to the layout only when there is no search value. initView must run
 * before initListener, because the listeners look up views in the lateinit headerView.
 */
package com.cyvano.aries.lab.fragment

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.widget.decoration.GridItemDecoration
import com.cyvano.aries.R
import com.cyvano.aries.lab.adapter.LabKnowledgeAdapter
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabHomeLabelBean
import com.cyvano.aries.lab.bean.LabKnowledgeList
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.dordenex.applib.util.GsonUtils
import com.lantalio.common.util.cache.PreferenceHelper

class LabKnowledgeMoreFragment : CommBaseListFragment<LabKnowledgeList.LabKnowledgeBean, LabKnowledgeAdapter>() {
    private lateinit var headerView: View
    private val httpExplorer = HttpExplorer()
    /**
     * Paging cursor: "0" asks for the first page, and each response replaces it. The value "-1"
     * marks the last page.
     */
    private var nextId = "0"
    /**
     * JSON of the chosen LabHomeLabelBean. An empty string sends no label filter.
     */
    private var labelJson = ""

    /**
     * Stays empty until a source is picked; after that it holds the picked index as a string.
     */
    private var showBuy = ""
    private var searchValue = ""

    private lateinit var labTextView1: TextView
    private lateinit var labTextView2: TextView

    /**
     * Copy of the global level-1 labels with a catch-all entry at index 0. It is null when the
     * global list is null, and the label dialog then has no items.
     */
    private var level1: MutableList<LabHomeLabelBean>? = null

    /**
     * Index into level1 and into the source array, kept so a reopened dialog shows the current
     * choice checked.
     */
    private var chooseIndex1 = 0
    private var chooseIndex2 = 0

    override fun initView() {
        super.initView()
        labelJson = arguments?.getString("labelJson") ?: ""
        searchValue = arguments?.getString("searchValue") ?: ""
        val llContainer: LinearLayout = mContentView.findViewById(R.id.ll_container)

        mRecyclerView?.layoutManager = GridLayoutManager(requireContext(), 2)
        mRecyclerView?.apply {
            // Skips adding a second decoration, which would double the spacing when initView runs
            // again on a recreated view.
            if (itemDecorationCount == 0) {
                addItemDecoration(GridItemDecoration(DensityUtil.dip2px(12f), false))
            }
        }
        headerView = layoutInflater.inflate(R.layout.header_lab_select2, llContainer, false)
        labTextView1 = headerView.findViewById(R.id.tv_1)
        labTextView2 = headerView.findViewById(R.id.tv_2)
        labTextView1.text = "标签"
        labTextView2.text = "来源"
        // toMutableList makes a copy, so inserting the catch-all entry below leaves the global
        // list unchanged.
        level1 = MainMyFragment.globalLabelList?.level1?.toMutableList()
        level1?.add(0, LabHomeLabelBean(0, 0, 0, "全部", emptyList()))

        if (labelJson.isNotNullOrEmpty()) {
            // Matches by comparing serialized JSON. If nothing matches, indexOfFirst gives -1,
            // which is coerced to 0, so the catch-all entry is selected and its name shown.
            chooseIndex1 = level1?.indexOfFirst { it.toJson() == labelJson }?.coerceAtLeast(0) ?: 0
            labTextView1.text = level1?.get(chooseIndex1)?.name
        }

        // The header is inflated either way, so initListener can still find its views when it is
        // not added.
        if (searchValue.isEmpty()) {
            llContainer.addView(headerView, 0)
        }
    }

    override fun initListener() {
        super.initListener()
        headerView.findViewById<View>(R.id.llContainer1).setOnClickListener {
            AlertDialog.Builder(requireActivity()).setTitle("选择标签").setSingleChoiceItems(
                level1?.map { it.name }?.toTypedArray(), chooseIndex1
            ) { dialog, which ->
                chooseIndex1 = which
                // Choosing index 0 clears the filter. For example, which = 3 sends the JSON of
                // level1[3].
                labelJson = if (which != 0) {
                    level1?.get(which)?.toJson() ?: ""
                } else {
                    ""
                }
                labTextView1.text = level1?.get(chooseIndex1)?.name
                refreshData()
                dialog.dismiss()
            }.create().show()
        }

        headerView.findViewById<View>(R.id.llContainer2).setOnClickListener {
            val values = arrayOf("全部", "引入", "自建")
            AlertDialog.Builder(requireActivity()).setTitle("选择来源").setSingleChoiceItems(
                values, chooseIndex2) { dialog, which ->
                chooseIndex2 = which
                // For example, which = 2 gives "2" and which = 0 gives "0".
                showBuy = if (which ==0) "0" else which.toString()
                labTextView2.text = values[chooseIndex2]
                refreshData()
                dialog.dismiss()
            }.create().show()
        }
    }

    override fun configListFragment(): ListConfig = ListConfig.Builder().create()

    override fun createAdapter(): LabKnowledgeAdapter = LabKnowledgeAdapter()

    /**
     * Resets the cursor and page number first, so a changed filter reloads from the first page
     * instead of appending to the old results.
     */
    override fun refreshData() {
        super.refreshData()
        nextId = "0"
        currPageNum = 1
        loadData()
    }

    private fun loadData() {

        // The role check picks which endpoint is called. Both calls send the same filters and a
        // page size of "10".
        if (MainMyFragment.roleTypes.contains("3")) {
            httpExplorer.getApiService(this, LabApiService::class.java, object : OnResult3Listener<LabKnowledgeList>() {
                override fun onSuccess(data: LabKnowledgeList?) {
                    // A null response leaves nextId empty, which is not "-1", so loading more
                    // stays enabled.
                    nextId = data?.nextId ?: ""
                    fillLoadData(data?.list)
                    if ("-1" == nextId) {
                        mAdapter.setEnableLoadMore(false)
                    }
                }
            }).companyCourseVideoList(labelJson, nextId, "10", searchValue, showBuy)
        } else {
            httpExplorer.getApiService(this, LabApiService::class.java, object : OnResult3Listener<LabKnowledgeList>() {
                override fun onSuccess(data: LabKnowledgeList?) {
                    nextId = data?.nextId ?: ""
                    fillLoadData(data?.list)
                    if ("-1" == nextId) {
                        mAdapter.setEnableLoadMore(false)
                    }else{
                        mAdapter.setEnableLoadMore(true)
                    }
                }
            }).courseVideoList(labelJson, nextId, "10", searchValue, showBuy = showBuy)
        }

    }

    /**
     * Continues from the nextId stored by the previous response.
     */
    override fun loadMoreData() {
        loadData()
    }

    private fun cacheData(data: List<LabKnowledgeList.LabKnowledgeBean>) {
        val `object` = GsonUtils.toJson(data)
        PreferenceHelper.setString("LabKnowledgeMoreFragment_cacheData", `object`)
    }

    override fun doGetLayoutResId(): Int = R.layout.lab_more_layout_fragment_list
}
