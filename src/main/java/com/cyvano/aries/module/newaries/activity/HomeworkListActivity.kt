/*
 * Shows a fixed title and places a StarPersonalWorkListFragment in the content frame. The fragment
 * gets this activity's extras, the course and tab from createIntent, as its arguments.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Context
import android.content.Intent
import com.aries.common.base.BaseActivity
import com.aries.common.widget.TitleView
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.module.newaries.fragment.organize.StarPersonalWorkListFragment

/** The personal homework of one course ("courseData"), listed by StarPersonalWorkListFragment. */
class HomeworkListActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, courseData: HomeSchoolbagCourseList.SchoolbagCourseBean?, tab: Int): Intent =
            Intent(context, HomeworkListActivity::class.java)
                .putExtra("courseData", courseData)
                .putExtra("tab", tab)
    }

    override fun doGetLayoutResId(): Int = R.layout.activity_title_fragment

    override fun initView() {
        findViewById<TitleView>(R.id.common_title_view).setTitle("个人作业")
        val fragment = StarPersonalWorkListFragment()
        fragment.arguments = intent.extras
        // replace rather than add, so if initView runs again after recreation it swaps out the
        // fragment already in fl_content instead of stacking a second one.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()
    }
}
