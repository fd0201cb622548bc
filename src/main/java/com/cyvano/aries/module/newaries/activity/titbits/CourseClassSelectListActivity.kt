/*
 * Lets the user choose a course and then one of that course's classes for a given company, and
 * returns the class id and name as the activity result. initData loads the company's courses into
 * the choice view and preselects the first one. It then calls requestClassList, which fills the
 * adapter with classes parsed from the "class" entry of the response. Picking another course in
 * the choice view replaces courseBean and fetches classes again. The adapter is created in
 * initView, so it exists before any list response arrives.
 */
package com.cyvano.aries.module.newaries.activity.titbits

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.GsonUtil
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.schoolbag.CourseClassSelectListAdapter
import com.cyvano.aries.module.newaries.api.HomeMyToolKitPresenter
import com.cyvano.aries.module.newaries.databean.CourseChoiceListWrapper
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.module.newaries.databean.TeacherCourseClassBean
import com.cyvano.aries.view.compose.CourseChoiceControlView

class CourseClassSelectListActivity : BaseActivity() {
    lateinit var mPresenter : HomeMyToolKitPresenter
    lateinit var adapter : CourseClassSelectListAdapter
    /**
     * Overwritten in initData with the "companyId" extra, or "" when that extra is absent.
     */
    var mCompanyId = "-1"

    var courseBean : HomeSchoolbagCourseList.SchoolbagCourseBean? = null
    /**
     * Read from the intent but not used in this class.
     */
    var fromEdit = false
    var listDatas : List<TeacherCourseClassBean>? = null

    override fun initListener() {
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            Intent().also {
                // Sends the class at the adapter's current position. If no item is there, both
                // extras are null.
                it.putExtra("classId", adapter.getItem(adapter.mPos)?.classId)
                it.putExtra("className", adapter.getItem(adapter.mPos)?.className)
            }.run {
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

        // Each course selected in the choice view triggers a new class request for that course.
        findViewById<CourseChoiceControlView>(R.id.choice_view).registerSelectFunction {
            courseBean = it
            requestClassList()
        }
    }

    override fun initData() {
        mCompanyId = intent.getStringExtra("companyId") ?: ""
        fromEdit = intent.getBooleanExtra("fromEdit", false)
        if(!this::mPresenter.isInitialized) mPresenter = HomeMyToolKitPresenter(this@CourseClassSelectListActivity)
        mPresenter.queryTeacherCourseList(mCompanyId,object : OnResult3Listener<HomeSchoolbagCourseList>() {
            override fun onSuccess(data: HomeSchoolbagCourseList?) {
                // A null or empty course list ends here. The choice view stays empty and no class
                // request is made.
                val listData = data?.courses?.takeIf { it.isNotEmpty() } ?: return
                // Index 0 marks the first course as selected, matching the courseBean set on the
                // next line.
                findViewById<CourseChoiceControlView>(R.id.choice_view).setCourseList(CourseChoiceListWrapper(listData, 0))
                courseBean = listData[0]
                requestClassList()
            }
        })
    }

    override fun doGetLayoutResId() = R.layout.activity_course_note_video_list


    override fun initView() {
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this@CourseClassSelectListActivity)
        adapter = CourseClassSelectListAdapter()
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    private fun requestClassList() {
        // Requires courseBean and its courseId to be set. A null courseType is sent as the text
        // "null".
        mPresenter.queryCourseClassList(mCompanyId, courseBean?.courseId!!, courseBean?.courseType.toString(), object : OnResult3Listener<Map<String, JsonElement>>() {
            override fun onSuccess(data: Map<String, JsonElement>?) {
                // Takes the JSON text of the "class" element and parses it into a list of
                // TeacherCourseClassBean. The TypeToken keeps the generic element type for Gson.
                listDatas = GsonUtil.parseJsonToList(data?.get("class")?.toString(),
                    object : TypeToken<List<TeacherCourseClassBean>>() {}.type)

                // Replaces the whole list on each response, so classes from an earlier course do
                // not remain.
                adapter.setNewData(listDatas)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
