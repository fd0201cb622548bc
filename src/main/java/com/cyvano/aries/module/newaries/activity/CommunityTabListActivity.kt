/*
 * Hosts two community fragments in a ViewPager with tabs. The title comes from the course passed
 * in, or falls back to a fixed title when there is none. createIntent packs the course, the
 * starting tab and the isFromTeaching flag. The activity reads only the first two itself and
 * forwards all extras to both fragments as their arguments.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.BaseActivity
import com.aries.common.widget.TitleView
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomAriescoachFragment
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomCommunityFragment
import com.cyvano.aries.module.fragment.main.study.course_classroom.CommunityViewPagerAdapter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

/** The community of one course ("courseData"): classmates and coach talks, opened on tab "tab". */
class CommunityTabListActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, courseData: HomeSchoolbagCourseList.SchoolbagCourseBean?, tab: Int, isFromTeaching: Boolean): Intent =
            Intent(context, CommunityTabListActivity::class.java)
                .putExtra("courseData", courseData)
                .putExtra("tab", tab)
                .putExtra("isFromTeaching", isFromTeaching)
    }

    override fun doGetLayoutResId(): Int = R.layout.activity_community_tab_list

    override fun initView() {
        val course = intent.getSerializableExtra("courseData") as HomeSchoolbagCourseList.SchoolbagCourseBean?
        findViewById<TitleView>(R.id.common_title_view).setTitle(course?.courseName ?: "学员社区")
        // Order matters: index 0 is the classmates list and 1 the coach talks, matching the titles
        // list and the tab number given to createIntent.
        val fragments = listOf<Fragment>(ClassroomCommunityFragment(), ClassroomAriescoachFragment())
        // Each fragment receives courseData, tab and isFromTeaching unchanged as its arguments.
        fragments.forEach { it.arguments = intent.extras }
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = CommunityViewPagerAdapter(supportFragmentManager, fragments, listOf("同学吧", "知识教练说"))
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        // Set after setupWithViewPager so the tab strip follows. A missing extra opens tab 0, and
        // ViewPager clamps values outside 0..1 to the nearest page.
        viewPager.currentItem = intent.getIntExtra("tab", 0)
    }
}
