/*
 * Builds a tabbed course page from labels fetched through HomeCoursePresenter, one child fragment
 * per label. initData turns each label into a tab title and a matching page fragment. The page
 * type depends on the label's style, and a label with isHome of 1 picks the first selected tab. A
 * logged-in user triggers a second request that may add one more tab. fillFragments then binds the
 * titles and the shared fragments list to the pager and tab bar, so initView must have run before
 * it.
 */
package com.cyvano.aries.lab.fragment

import android.widget.Toast
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapter
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.ToastUtils
import com.aries.common.widget.xtablayout.XTabLayout
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.NestedHtmlFragment
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.fragment.home_course.HomeCourseListFragment
import com.cyvano.aries.module.newaries.fragment.home_course.HomeLevel2CourseListFragment
import com.cyvano.aries.module.newaries.fragment.home_course.HomeLevelCourseListFragment
import com.cyvano.aries.module.newaries.widget.ScrollViewPager
import com.lantalio.audio.R
import com.lantalio.net.netr.bean.BaseEntity

/**
 * 实验首页课程
 */
class OriginHomeCourseFragment : BaseFragment() {
    /**
     * Kept in step with the local title list: entry i is the page for title i, and
     * CommonFragmentPagerAdapter gets both.
     */
    val fragments: MutableList<CommonBaseFragment> = mutableListOf()
    private lateinit var viewPager: ScrollViewPager
    private lateinit var tabLayout: XTabLayout
    private lateinit var fragmentAdapter: CommonFragmentPagerAdapter
    private val mCoursePresenter: HomeCoursePresenter by lazy { HomeCoursePresenter() }
    override fun doGetLayoutResId(): Int = com.cyvano.aries.R.layout.fragment_lab_course
    override fun initView() {
        viewPager = mContentView.findViewById(R.id.viewpager)
        tabLayout = mContentView.findViewById(com.necer.R.id.tabLayout)

    }

    /**
     * fillFragments is called only from inside the callbacks, so nothing is bound until the label
     * request returns with status SUCCESS.
     */
    override fun initData() {
        mCoursePresenter.pastCompanyBannerUrl { entity: BaseEntity<HomeCourseDataBean.HomeCourseLabelData>? ->
            var selectIndex = 0
            if (entity?.rt != null && (entity.status == "SUCCESS")) {
                val list = ArrayList<String>()
                // Cleared so that running initData again does not pile new pages onto the old
                // ones, while the title list starts fresh each time.
                fragments.clear()
                val labelList =
                    (entity.rt as HomeCourseDataBean.HomeCourseLabelData).labelList
                for (i in labelList.indices) {
                    val label = labelList[i]
                    list.add(label.labelName)
                    // Style 1 opens a course list, style 3 opens a web page at labelUrl, and any
                    // other style is passed on to HomeLevelCourseListFragment.
                    if (label.style == 1) {
                        fragments.add(
                            HomeCourseListFragment.newInstance(
                                label.labelId,
                                label.flag
                            )
                        )
                    } else if (label.style == 3) {
                        val fragment =
                            NestedHtmlFragment.newInstance()
                        fragment.setWebLoadUrl(label.labelUrl)
                        fragments.add(fragment)
                    } else {
                        fragments.add(
                            HomeLevelCourseListFragment.newInstance(
                                label.labelId,
                                label.style
                            )
                        )
                    }
                    // Later matches overwrite earlier ones, so with labels [a, b(isHome=1),
                    // c(isHome=1)] the selected tab is 2.
                    if (label.isHome == 1) {
                        selectIndex = i
                    }
                }
                // The extra request is made only for a logged-in user, and the tab is added only
                // when it returns more than zero records.
                if (UserManager.getInstance().isLogin()) {
                    mCoursePresenter.findCourseListByLabel2(
                        "[]",
                        object : OnResult3Listener<HomeCourseDataBean.HomeCourseLevelListData>() {
                            override fun onSuccess(courseList: HomeCourseDataBean.HomeCourseLevelListData?) {
                                val size = courseList?.list?.totalRecords ?: 0
                                if (size > 0) {
                                    list.add("企业公开课")
                                    fragments.add(HomeLevel2CourseListFragment())
                                }
                                // Called from onSuccess, after the optional tab is appended, so
                                // the title and fragment lists have the same length when bound.
                                fillFragments(list, selectIndex)
                            }
                        }
                    )
                } else {
                    fillFragments(list, selectIndex)
                }
            } else if ((entity != null) && (entity.status == "TOAST")) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    fun fillFragments(tabTItles: List<String>, selectIndex: Int) {
        fragmentAdapter = CommonFragmentPagerAdapter(
            childFragmentManager, tabTItles.toTypedArray(), fragments
        )
        viewPager.setAdapter(fragmentAdapter)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = selectIndex
        // This keeps every page alive, not just its neighbours. For example, 4 tabs give a limit
        // of 3.
        viewPager.offscreenPageLimit = tabTItles.size - 1
    }
}
