/*
 * Shows the current company's courses as a single-choice list and returns the chosen course to the
 * caller. initData requests the courses. When they arrive, it sets the adapter's mPos to the index
 * of the course passed in, then loads the rows. Confirming reads the row at mPos back and puts its
 * fields in the result intent.
 */
package com.cyvano.aries.module.newaries.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.manager.UserManager
import com.aries.common.base.BaseActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.fragment.main.study.adapter.CircleMeetCourseListAdapter

/**
 * Picks the course a coach's circle post is about, among the courses of the current company
 * (the one passed as "courseId" preselected). Returns courseId, courseName, courseType and classIds.
 */
class CircleMeetCourseChooseActivity : BaseActivity() {

    private val adapter = CircleMeetCourseListAdapter()
    /**
     * Lazy, and bound to this activity's lifecycle through bindLifecycle when first used.
     */
    private val companyPresenter: CompanyPresenter by lazy { CompanyPresenter().apply { bindLifecycle(this@CircleMeetCourseChooseActivity) } }

    override fun doGetLayoutResId(): Int = R.layout.activity_course_note_video_list

    override fun initView() {
        // The shared layout's choice bar is not used on this screen.
        findViewById<View>(R.id.choice_view).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    override fun initData() {
        // A missing extra gives null, which matches no course, so nothing starts selected.
        val selectedId = intent.getSerializableExtra("courseId") as Int?
        // No section type: the circle may be about any course of the company.
        companyPresenter.courseListForOrganization(UserManager.getInstance().uid, UserManager.getInstance().companyId, "") { entity ->
            val courses = if (entity != null && "SUCCESS" == entity.status) entity.rt?.courses.orEmpty() else emptyList()
            // indexOfFirst gives -1 when the id is absent or the load failed. For example, with
            // ids [4, 7, 9] and 7 passed in, mPos is 1. It is set before setNewData so the rows
            // are bound with it.
            adapter.mPos = courses.indexOfFirst { it.courseId == selectedId }
            adapter.setNewData(courses)
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // With nothing selected (mPos -1 or past the end), confirming does nothing and the
            // screen stays open.
            val course = adapter.data.getOrNull(adapter.mPos) ?: return@setOnClickListener
            setResult(Activity.RESULT_OK, Intent()
                    .putExtra("courseId", course.courseId)
                    .putExtra("courseName", course.courseName)
                    .putExtra("courseType", course.courseType)
                    .putExtra("classIds", course.classIds))
            finish()
        }
    }
}
