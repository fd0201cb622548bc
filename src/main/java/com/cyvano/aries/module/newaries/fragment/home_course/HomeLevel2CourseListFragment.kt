/*
 * Shows a three-column grid of courses filtered by a two-level tag picker. refreshData fetches the
 * tag tree and flattens the children of non-empty entries into level1List, which backs tab_layout1
 * after a leading "全部" tab. Selecting a first-level tab rebuilds tab_layout2 from that tag's
 * children and shows its container only when there are children. currentLevel1 and currentLevel2
 * hold each tab position minus one, so -1 stands for the "全部" tab. generateLabelJson turns these
 * two values into the filter that getCourseListWithLabel sends with each course query. initView
 * must bind the lateinit views before refreshData or the listeners touch them.
 */
package com.cyvano.aries.module.newaries.fragment.home_course

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseFragment
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.widget.decoration.GridItemDecoration
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.home_course.HomeCourseLevelListAdapter
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.CollectionUtils
import com.dordenex.applib.util.ResourceUtils
import java.util.LinkedList

class HomeLevel2CourseListFragment : BaseFragment() {

    private lateinit var mPresenter: HomeCoursePresenter
    private var adapter: HomeCourseLevelListAdapter? = null

    lateinit var recyclerView: RecyclerView
    lateinit var tab2_content: FrameLayout
    lateinit var tab_layout1: TabLayout
    lateinit var tab_layout2: TabLayout

    override fun initData() {
        mPresenter = HomeCoursePresenter()
        // Both levels start on "全部", so the first course query is sent with an empty filter.
        currentLevel1 = -1
        currentLevel2 = -1
        refreshData()
    }

    /**
     * Indexed by tab_layout1 position minus one, because tab 0 is the extra "全部" tab.
     */
    private val level1List = LinkedList<HomeCourseDataBean.HomeCourseTagList.HomeCourseTagBean>()
    private var currentLevel1 = -1
    private var currentLevel2 = -1

    override fun refreshData() {
        mPresenter.findTagList(object : OnResult3Listener<HomeCourseDataBean.HomeCourseTagList>() {
            override fun onSuccess(t: HomeCourseDataBean.HomeCourseTagList?) {
                // The old tags and tabs are cleared first so repeated refreshes do not duplicate
                // them.
                level1List.clear()
                tab_layout1.removeAllTabs()
                t?.result?.filter { tagBean ->
                    tagBean.refLabelTagOpenDtoList.isEmpty().not()
                }?.forEach {
                    level1List.addAll(it.refLabelTagOpenDtoList)
                }

                // Selecting this tab as it is added can run the attached onTabSelected with
                // position 0, which resets both levels and hides the second row.
                tab_layout1.addTab(tab_layout1.newTab().setText("全部"), true)
                level1List.forEach {
                    tab_layout1.addTab(tab_layout1.newTab().setText(it.name), false)
                }
            }
        })

        // The course query is sent right away, not after the tag callback, so it uses whatever
        // levels are current at that moment.
        getCourseListWithLabel()
    }

    private fun getCourseListWithLabel() {
        val labelJson = generateLabelJson()
        mPresenter.findCourseListByLabel2(labelJson, object : OnResult3Listener<HomeCourseDataBean.HomeCourseLevelListData>() {
            override fun onSuccess(t: HomeCourseDataBean.HomeCourseLevelListData?) {
                adapter?.setNewData(t?.list?.records)
            }
        })
    }

    override fun initView() {
        tab_layout1 = mContentView.findViewById(R.id.tab_layout1)
        tab_layout2 = mContentView.findViewById(R.id.tab_layout2)
        recyclerView = mContentView.findViewById(R.id.recyclerView)
        tab2_content = mContentView.findViewById(R.id.fl_content)

        // The grid has three columns. The guard adds the 14dp spacing only once, even if initView
        // runs again on a RecyclerView that already has it.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(GridItemDecoration(DensityUtil.dip2px(14f), false))
        }

        adapter = HomeCourseLevelListAdapter()
        adapter?.setEmptyView(R.layout.layout_empty_homeorgnize_coachrank, recyclerView)
        adapter?.emptyView?.findViewById<TextView>(R.id.tv_empty_tip)?.text = "暂无数据"
        adapter?.emptyView?.findViewById<ImageView>(R.id.iv_empty_pic)?.setImageResource(
            ResourceUtils.getMipmapIdByName("common_ic_empty_daily_show")
        )
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        tab_layout1.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // 查询出下一级标签tag
                currentLevel1 = if (p0 == null) -1 else p0.position - 1
                currentLevel2 = -1
                // The second row is rebuilt with its own selected "全部" each time, so the previous
                // level-2 choice is dropped.
                tab_layout2.removeAllTabs()
                tab_layout2.addTab(tab_layout2.newTab().setText("全部"), true)
                // For "全部", the handler hides the second row and returns before calling
                // getCourseListWithLabel.
                if (currentLevel1 == -1) {
                    tab2_content.visible(false)
                    return
                }

                val level2List = level1List[currentLevel1].refChildrenTagList
                level2List.forEach {
                    tab_layout2.addTab(tab_layout2.newTab().setText(it.name), false)
                }

                if (CollectionUtils.isNotEmpty(level2List)) {
                    tab2_content.visible(true)
                } else {
                    tab2_content.visible(false)
                }

                getCourseListWithLabel()
            }
        })

        tab_layout2.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // The same minus-one offset applies: position 0 is "全部" and gives -1, which means
                // no child filter.
                currentLevel2 = if (p0 == null) -1 else p0.position - 1

                getCourseListWithLabel()
            }
        })
    }

    /**
     * Example: a level-1 tag with labelType 5 and id 12 and no child selected gives
     * [{"labelTypeId":5,"tagIds":"12"}]. With a child of id 30 selected, the result is
     * [{"labelTypeId":5,"tagIds":"30"}], where the child id replaces the parent id but labelTypeId
     * still comes from the level-1 tag. When level 1 is "全部", the result is "[]".
     */
    private fun generateLabelJson(): String {
        if (currentLevel1 == -1) {
            return "[]"
        }

        val staticLabelId = level1List[currentLevel1].labelType
        val tagId1 = level1List[currentLevel1].id
        val arrayString = "[{\"labelTypeId\":$staticLabelId,\"tagIds\":\"$tagId1\"}]"

        if (currentLevel2 == -1) {
            return arrayString
        }

        // currentLevel2 indexes the same refChildrenTagList that filled tab_layout2 when this
        // level-1 tab was selected.
        val tagId2 = level1List[currentLevel1].refChildrenTagList[currentLevel2].id
        return "[{\"labelTypeId\":$staticLabelId,\"tagIds\":\"$tagId2\"}]"
    }

    override fun doGetLayoutResId() = R.layout.fragment_home_level2_course

    override fun setLazyMode() = true

    companion object {
        @JvmStatic
        fun newInstance() = HomeLevel2CourseListFragment()
    }
}
