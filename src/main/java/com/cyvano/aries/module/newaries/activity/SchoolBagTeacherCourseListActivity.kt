/*
 * Lists a teacher's courses without any network call. The data comes from static companion fields,
 * which the caller must set before starting this activity. initView puts className in the title
 * bar and the course count in the header, and passes the list to the adapter.
 */
package com.cyvano.aries.module.newaries.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.widget.TitleView
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagTeacherCourseAdapter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.lantalio.audio.R

class SchoolBagTeacherCourseListActivity : BaseActivity() {
    companion object {
        /**
         * Static fields are shared by every instance and keep their values until they are
         * reassigned.
         */
        var className: String = ""
        var listData: List<HomeSchoolbagCourseList.SchoolbagCourseButtonData>? = null
    }

    override fun initView() {
        findViewById<TitleView>(R.id.common_tv_title).setTitle(className)
        // The header shows the number of courses followed by the unit 门.
        findViewById<TextView>(R.id.tvTitle).text = "${listData?.size}门"
        val recyclerView = findViewById<RecyclerView>(com.necer.R.id.recyclerView)
        val adapter = SchoolBagTeacherCourseAdapter()
        // The list is used as it is, with no copy or filtering.
        adapter.setNewData(listData)
        recyclerView.adapter = adapter
    }

    override fun doGetLayoutResId(): Int {
        return com.cyvano.aries.R.layout.activity_schoolbag_teacher_course_list
    }

    override fun initData() {

    }

    override fun initListener() {
    }
}
