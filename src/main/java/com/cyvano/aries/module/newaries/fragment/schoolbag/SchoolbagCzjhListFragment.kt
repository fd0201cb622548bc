/*
 * Shows a two-level tab screen: a row of class tabs, a row of project tabs for the chosen class,
 * and an expandable task list for the chosen project and class. initData loads the classes and
 * selects the first one. getCompanyProjectList then loads that class's projects, selects the first
 * and calls getListData, which fills schoolBagTaskListAdapter. getListData reads
 * classList[classIndex] and czxmList[index], so it depends on both earlier loads having stored
 * their lists. Tab listeners re-run the lower levels when the user picks a tab, and both EventBus
 * events restart the whole chain.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aries.common.base.BaseFragment
import com.aries.common.event.OnChooseSaasEvent
import com.aries.common.event.OnChooseSaasEvent1
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DateUtils
import com.aries.common.widget.EmptyView
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.R
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.edupage.beans.EduHomeProjectClassList
import com.cyvano.aries.edupage.beans.EduHomeProjectList
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagTaskListAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.SchoolbagTaskList
import com.cyvano.aries.module.newaries.databean.SchoolbagTaskListTemp
import com.dordenex.applib.util.ConvertUtils

import java.util.Date

import org.greenrobot.eventbus.Subscribe

class SchoolbagCzjhListFragment : BaseFragment() {
    val mBagPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter() }
    val mEduPresenter: EduHomePresenter by lazy { EduHomePresenter(this) }

    override fun doGetLayoutResId(): Int {
        return R.layout.fragment_schoolbag_czjh
    }

    /**
     * Container that is shown only when the class list is non-empty and hidden otherwise.
     */
    var cl_1: View? = null

    override fun initView() {
        cl_1 = mContentView?.findViewById(R.id.cl_1)
        recyclerView = mContentView?.findViewById(com.necer.R.id.recyclerView)
        // The adapter shows this view whenever it has no rows, for example after setNewData(null);
        // its image is sized to 200x193 dp.
        schoolBagTaskListAdapter.emptyView = EmptyView(context).apply {
            findViewById<ImageView>(R.id.common_iv_empty_bg).layoutParams.width =
                ConvertUtils.dp2px(200f)
            findViewById<ImageView>(R.id.common_iv_empty_bg).layoutParams.height =
                ConvertUtils.dp2px(193f)
            setBgImg(R.drawable.ic_schoolbag_project_empty)
        }
        recyclerView?.adapter = schoolBagTaskListAdapter
        class_tab_layout = mContentView?.findViewById(R.id.tab0)
        project_tab_layout = mContentView?.findViewById(R.id.tab)
    }

    override fun refreshData() {
        // Reloads from the class level down, so both tab rows and the list are rebuilt.
        super.refreshData()
        initData()
    }

    override fun initData() {
        super.initData()
        mEduPresenter.qryClassList(object : OnResult3Listener<EduHomeProjectClassList>() {
            override fun onSuccess(t: EduHomeProjectClassList?) {
                // Clearing first keeps repeated loads from appending a second set of tabs.
                class_tab_layout?.removeAllTabs()
                // A null response or null data becomes an empty list, which takes the else branch
                // below.
                classList = t?.data ?: emptyList()
                classArray = classList.map { it.className }.toTypedArray()
                for (i in classArray.indices) {
                    val tab = class_tab_layout?.newTab()
                        ?.setCustomView(R.layout.tab_organize_round)
                    val tabView =
                        tab?.customView?.findViewById<TextView>(R.id.tv_tab)
                    tabView?.text =
                        classArray[i]
                    // Adding with false leaves every tab unselected; the first tab is selected
                    // once, after the loop.
                    class_tab_layout?.addTab(tab!!, false)
                }
                if (classList.isNotEmpty()) {
                    cl_1?.visibility = View.VISIBLE
                    class_tab_layout?.selectTab(
                        class_tab_layout?.getTabAt(0)
                    )
                    getCompanyProjectList()
                } else {
                    // A null list clears the adapter so its empty view shows, and the class row is
                    // hidden.
                    schoolBagTaskListAdapter.setNewData(null)
                    cl_1?.visibility = View.GONE
                }
            }
        })
    }

    override fun initListener() {
        super.initListener()
        project_tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs are added in list order, so the tab position is the index into czxmList.
                getListData(tab?.position ?: 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        class_tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab position is the index into classList for the same reason.
                getCompanyProjectList(tab?.position ?: 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // Rows of view type -1 are task headers that expand or collapse on tap; other types are
        // ignored.
        schoolBagTaskListAdapter.setOnItemClickListener { adapter, view, position ->
            when (adapter.getItemViewType(position)) {
                -1 -> {
                    if (blockClickState) {
                        return@setOnItemClickListener
                    }
                    blockClickState = true
                    val multiItem =
                        adapter.data[position] as SchoolbagTaskList.SchoolbagTaskItemWrapper
                    if (multiItem.isExpanded) {
                        adapter.collapse(position)
                    } else {
                        adapter.expand(position)
                    }
                    blockClickState = false
                }
            }
        }
    }

    val schoolBagTaskListAdapter = SchoolBagTaskListAdapter()

    var class_tab_layout: TabLayout? = null
    var project_tab_layout: TabLayout? = null

    var czxmIndex = 0;
    /**
     * Index of the selected class; getCompanyProjectList sets it and getListData reads it.
     */
    var classIndex = 0
    var czxmList = listOf<EduHomeProjectList.EduHomeProjectItem>()
    var czxmArray = arrayOf<String>()
    var classList = listOf<EduHomeProjectClassList.EduHomeProjectClassItem>()
    var classArray = arrayOf<String>()
    var recyclerView: RecyclerView? = null
    /**
     * Precondition: classList must hold an entry at index, or the lookup below throws. The callers
     * pass 0 only after checking for a non-empty list, or pass the position of an existing tab.
     */
    private fun getCompanyProjectList(index: Int = 0) {
        classIndex = index
        mEduPresenter.getCompanyProjectListByClassId(classList[classIndex].classId.toString(),
            object : OnResult3Listener<EduHomeProjectList>() {
                override fun onSuccess(t: EduHomeProjectList?) {
                    // Rebuilds the project tabs for the new class, so old projects do not remain.
                    project_tab_layout?.removeAllTabs()
                    czxmList = t?.list ?: emptyList()
                    czxmArray = czxmList.map { it.projectName }.toTypedArray()
                    for (i in czxmArray.indices) {
                        val tab = project_tab_layout?.newTab()
                            ?.setCustomView(R.layout.tab_organize_round)
                        val tabView =
                            tab?.customView?.findViewById<TextView>(R.id.tv_tab)
                        tabView?.text =
                            czxmArray[i]
                        project_tab_layout?.addTab(tab!!, false)
                    }
                    if (czxmList.isNotEmpty()) {
                        project_tab_layout?.selectTab(project_tab_layout?.getTabAt(0))
                        getListData(0)
                    }else {
                        // A class with no projects clears the task list.
                        schoolBagTaskListAdapter.setNewData(null)
                    }
                }
            })
    }

    private var blockClickState = false
    /**
     * Precondition: index must be valid in czxmList and classIndex valid in classList, or the
     * request arguments throw.
     */
    private fun getListData(index: Int = 0) {
        mEduPresenter.getStudentBagTaskList(
            czxmList[index].projectId.toString(),
            classList[classIndex].classId.toString(),
            object : OnResult3Listener<SchoolbagTaskListTemp>() {
                override fun onSuccess(t: SchoolbagTaskListTemp?) {
                    // Each record becomes a header wrapper whose only sub-item is the record
                    // itself, so expanding a header shows that one record. get(0) requires every
                    // record to have at least one question detail.
                    val data = t?.taskDetailVos?.records?.map {
                        SchoolbagTaskList.SchoolbagTaskItemWrapper(
                            it.title,
                            it.questionDetailDtos.get(0).contentExcludeHtml,
                            it.status,
                            if (it.startTime > 0L) {
                                DateUtils.getTime6(Date(it.startTime)) + "至" + DateUtils.getTime6(
                                    Date(it.endTime)
                                )
                            } else ""
                        ).apply {
                            subItems = listOf(it)
                        }
                    }
                    // Expand the first task with status 1, otherwise the first with status 0
                    var expandPosition = data?.indexOfFirst { it.status == 1 }
                    // For statuses [2, 0, 1], the first search finds index 2. For [2, 0], it
                    // returns -1, so the second search finds index 1. If data is null,
                    // expandPosition is null, this check is false, and nothing is expanded.
                    if (expandPosition == -1) {
                        expandPosition = data?.indexOfFirst { it.status == 0 }
                    }
                    // The new list replaces the old one before any expansion, so the position
                    // refers to the new rows.
                    schoolBagTaskListAdapter.setNewData(data)
                    if (expandPosition != null && expandPosition >= 0) {
                        // Posting delays the expand until the RecyclerView has processed the new
                        // data set.
                        recyclerView?.post {
                            schoolBagTaskListAdapter.expand(expandPosition)
                        }
                    }
                }
            })
    }

    /**
     * Both event types lead to a full reload from the class list.
     */
    @Subscribe
    fun OnChooseSaasEventFun(e: OnChooseSaasEvent) {
        refreshData()
    }

    @Subscribe
    fun OnChooseSaasEventFun1(e: OnChooseSaasEvent1) {
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the bag presenter together with the fragment.
        mBagPresenter.destroy()
    }
}
