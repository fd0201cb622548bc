package com.cyvano.aries.module.common.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.aries.common.base.BaseActivity
import com.aries.common.widget.TitleView
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

/**
 * Hosts a course's community page (notes, coach talks, team homework) under a title bar. The page
 * gets the course as "courseData", whether the user coaches it as "isCoach" and "isStar".
 */
class AssembleCommunityFragmentActivity : BaseActivity() {

    companion object {
        /** isStar 1 opens the star-level (best) entries of the page. */
        @JvmStatic
        @JvmOverloads
        fun <T> startAction(context: Context, title: String, fClass: Class<T>,
                            courseData: HomeSchoolbagCourseList.SchoolbagCourseBean?, isCoach: Boolean, isStar: Int = 0) {
            context.startActivity(Intent(context, AssembleCommunityFragmentActivity::class.java).apply {
                putExtra("fragment", fClass)
                putExtra("title", title)
                putExtra("courseData", courseData)
                putExtra("isCoach", isCoach)
                putExtra("isStar", isStar)
            })
        }

        @JvmStatic
        fun <T> startForJava(context: Context, title: String, fClass: Class<T>,
                             courseData: HomeSchoolbagCourseList.SchoolbagCourseBean?) {
            startAction(context, title, fClass, courseData, false)
        }
    }

    override fun doGetLayoutResId(): Int = R.layout.activity_title_fragment

    override fun initData() {
    }

    override fun initView() {
        findViewById<TitleView>(R.id.common_title_view)?.setTitle(intent.getStringExtra("title") ?: "")
        val fragment = (intent.getSerializableExtra("fragment") as? Class<*>)?.newInstance() as? Fragment ?: return
        // the note pages (ClassroomCourseNoteFragment) read the course's ids as texts of their own
        val course = intent.getSerializableExtra("courseData") as? HomeSchoolbagCourseList.SchoolbagCourseBean
        fragment.arguments = intent.extras?.apply {
            if (course != null) {
                putString("courseId", course.courseId)
                putString("classId", course.classId)
                putString("courseType", course.courseType.toString())
            }
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, fragment).commit()
    }

    override fun initListener() {
    }
}
