/*
 * Shows a live course's notebook by building a course bean from the intent's section and class ids
 * and hosting ClassroomCourseNoteFragment in the page's content frame; the title view is set to
 * the notebook title first.
 */
package com.cyvano.aries.module.live.fragment

import com.aries.common.base.BaseActivity
import com.aries.common.widget.TitleView
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomCourseNoteFragment
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

/**
 * A page of a live course, opened with the course as "mSectionId" (and "mClassId"); "type" 2 is its
 * notebook, the only page the callers open.
 */
class ComActivity : BaseActivity() {

    override fun doGetLayoutResId(): Int = R.layout.activity_title_fragment

    override fun initView() {
        // Any other type, or none, leaves the page with just the layout: no title and no fragment.
        if (intent.getIntExtra("type", 0) != 2) return
        findViewById<TitleView>(R.id.common_title_view).setTitle("笔记本")
        val course = HomeSchoolbagCourseList.SchoolbagCourseBean().apply {
            courseId = intent.getStringExtra("mSectionId")
            setClassId(intent.getStringExtra("mClassId"))
            courseType = 6
        }
        val fragment = ClassroomCourseNoteFragment()
        // The fragment gets all of the intent's extras plus the four course keys; courseType is 6,
        // set as a number on the bean and as the string "6" here.
        fragment.arguments = intent.extras?.apply {
            putSerializable("courseData", course)
            putString("courseId", course.courseId)
            putString("classId", course.classId ?: "")
            putString("courseType", "6")
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()
    }
}
