/*
 * Hosts a ClassroomPackageCourseNoteFragment and keeps the title area in step with the fragment's
 * sort state. The course ids and type from the launching intent are copied into the fragment's
 * arguments. The fragment reports back through registerCallbackTimeAction whether to show the date
 * label and arrow, which chapter text to show, and the sort type. Taps on either of those views
 * call toggleSort on the fragment. The callback is registered before the fragment is committed, so
 * it is in place from the fragment's first report.
 */
package com.cyvano.aries.module.fragment.main.study.course_classroom

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.aries.common.base.BaseActivity
import com.aries.common.util.IntentUtil
import com.aries.common.widget.TitleView
import com.cyvano.aries.R
import com.cyvano.aries.utils.visible

/**
 * 笔记
 */
class CourseNoteWithChoiceActivity : BaseActivity() {

    /**
     * Stays null until initView runs, and the click listeners use safe calls, so a tap before then
     * does nothing.
     */
    var fragment: ClassroomPackageCourseNoteFragment? = null

    override fun doGetLayoutResId(): Int = R.layout.activity_course_note_withchoice

    override fun initView() {
        findViewById<TitleView>(R.id.common_title_view).setTitle(intent.getStringExtra("showTitle"))
        fragment = ClassroomPackageCourseNoteFragment()
        val bundle = Bundle()
        // Missing extras fall back to empty strings, and courseType falls back to 0, so the
        // fragment always receives every key.
        bundle.putString("courseId", IntentUtil.getStringExtra(intent, "courseId", ""))
        bundle.putString("classId", IntentUtil.getStringExtra(intent, "classId", ""))
        bundle.putString("pCourseId", IntentUtil.getStringExtra(intent, "pCourseId", ""))
        bundle.putInt("courseType", IntentUtil.getIntExtra(intent, "courseType", 0))
        fragment?.arguments = bundle
        fragment?.registerCallbackTimeAction { show, chapterText, sortType ->
            if (!show) {
                findViewById<TextView>(R.id.tv_date)?.apply {
                    visible(this, false)
                }
                findViewById<View>(R.id.sort_arrow)?.apply {
                    visible(this, false)
                }
            } else {
                findViewById<TextView>(R.id.tv_date)?.apply {
                    visible(this, true)
                }
                findViewById<View>(R.id.sort_arrow)?.apply {
                    visible(this, true)
                }
                findViewById<TextView>(R.id.tv_date)?.apply {
                    text = chapterText
                }
                findViewById<View>(R.id.sort_arrow)?.apply {
                    // A sortType of 0 leaves the arrow unrotated; any other value, such as 1,
                    // turns it 180 degrees to show the opposite order.
                    rotation = if (sortType == 0) 0f else 180f
                }
            }
        }
        // replace swaps out any fragment already in the fl_content container, which is taken from
        // the com.necer resources rather than the app's own R.
        supportFragmentManager.beginTransaction().replace(
            com.necer.R.id.fl_content,
            fragment!!
        ).commit()
    }

    override fun initData() {

    }

    override fun initListener() {
        // Both the label and the arrow toggle the same sort, so the whole header acts as a single
        // control.
        findViewById<TextView>(R.id.tv_date)?.setOnClickListener {
            fragment?.toggleSort()
        }
        findViewById<View>(R.id.sort_arrow)?.setOnClickListener {
            fragment?.toggleSort()
        }
    }

}
