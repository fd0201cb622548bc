package com.cyvano.aries.module.classes.activity

import android.content.Context
import android.content.Intent
import com.aries.common.base.BaseActivity
import com.aries.common.widget.EmptyView
import com.aries.common.widget.TitleView
import com.cyvano.aries.R

/**
 * The live lessons of a live course (courseType 6) for a class. The first commit names no request
 * for the lessons, so the page shows its empty state for the course it was opened with.
 */
class LiveCourseListActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startAction(context: Context?, courseId: String?, classId: String?, companyId: String?, isCoach: Boolean) {
            context?.startActivity(Intent(context, LiveCourseListActivity::class.java).apply {
                putExtra("courseId", courseId)
                putExtra("classId", classId)
                putExtra("companyId", companyId)
                putExtra("isCoach", isCoach)
            })
        }
    }

    override fun doGetLayoutResId(): Int = R.layout.activity_memory

    override fun initView() {
        findViewById<TitleView>(R.id.common_title_view).setTitle("直播课程")
        findViewById<EmptyView>(R.id.empty_view).setEmptyMsg("暂无直播")
    }
}
