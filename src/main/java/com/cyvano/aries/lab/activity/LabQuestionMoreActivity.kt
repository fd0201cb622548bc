/*
 * Shows homework as three tabs, each a LabQuestionMoreFragment. Per-user cached teacher and
 * student class JSON is loaded from preferences into the fragment's shared fields before the pages
 * are built. Each page gets a copy of the launch extras plus its own teacherStatus/studentStatus
 * codes. Teachers start on the second tab, and a successful result for request 100 moves the pager
 * from the first tab to the second.
 */
package com.cyvano.aries.lab.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aries.common.base.BaseActivity
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.manager.UserManager
import com.aries.common.widget.TitleView
import com.aries.common.widget.xtablayout.XTabLayout
import com.cyvano.aries.lab.fragment.LabQuestionMoreFragment
import com.lantalio.audio.R
import com.lantalio.common.util.cache.PreferenceHelper

class LabQuestionMoreActivity : BaseActivity() {
    /**
     * Set in initView and read again in onActivityResult to switch tabs.
     */
    var viewpager: ViewPager? = null

    override fun doGetLayoutResId(): Int {
        return com.cyvano.aries.R.layout.activity_question_more
    }

    override fun initView() {
        val tabLayout = findViewById<XTabLayout>(R.id.tab_layout)
        viewpager = findViewById(R.id.viewpager)

        findViewById<TitleView>(R.id.title_view).setTitle("我的作业")
        val intent = getIntent()
        val extras = intent.getExtras()
        // The key ends with the user id, so each account keeps its own cache. The "{}" default
        // parses to an empty object, which makes the lookups below fall back to "".
        val str_teacher = PreferenceHelper.getString("LabQuestionMoreFragment_teacher_" + UserManager.getInstance().getUid(), "{}")
        val str_student = PreferenceHelper.getString("LabQuestionMoreFragment_student_" + UserManager.getInstance().getUid(), "{}")
        val json_teacher: JSONObject = JSON.parseObject(str_teacher)
        val json_student: JSONObject = JSON.parseObject(str_student)
        // These shared fields are assigned before any fragment is created, so every page sees the
        // same class id and name.
        LabQuestionMoreFragment.teacherClassId = json_teacher.getString("classId") ?: ""
        LabQuestionMoreFragment.teacherClassName = json_teacher.getString("className") ?: ""
        LabQuestionMoreFragment.studentClassId = json_student.getString("classId") ?: ""
        LabQuestionMoreFragment.studentClassName = json_student.getString("className") ?: ""
        val arrayListOf = arrayListOf<Fragment>(
            LabQuestionMoreFragment().apply {
                // Each page copies the launch extras and adds a status pair: tab 0 gets teacher
                // "2" and student "0" plus sortType "0", tab 1 gets "0"/"1", and tab 2 gets
                // "1"/"2".
                this.arguments = Bundle(extras).apply {
                    this?.putString("teacherStatus", "2")
                }.apply {
                    this?.putString("studentStatus", "0")
                }.apply {
                    this?.putString("sortType", "0")
                }
            },
            LabQuestionMoreFragment().apply {
                this.arguments = Bundle(extras).apply {
                    this?.putString("teacherStatus", "0")
                }.apply {
                    this?.putString("studentStatus", "1")
                }
            },
            LabQuestionMoreFragment().apply {
                this.arguments = Bundle(extras).apply {
                    this?.putString("teacherStatus", "1")
                }.apply {
                    this?.putString("studentStatus", "2")
                }
            }
        )

        viewpager?.adapter = CommonFragmentPagerAdapterPro(
            this@LabQuestionMoreActivity.supportFragmentManager, arrayOf("未完成", "待批阅", "已批阅"), arrayListOf
        )
        // A limit equal to the page count (3) keeps all pages alive while the user swipes between
        // them.
        viewpager?.offscreenPageLimit = arrayListOf.size
        tabLayout.setupWithViewPager(viewpager)
        // Only the exact string "true" under "isTeacher" opens the second tab first; anything else
        // stays on the first.
        if ("true" == extras?.getString("isTeacher")) {
            viewpager?.currentItem = 1
        }
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 100 with RESULT_OK moves the pager to the second tab only when the first tab is
        // showing; the other tabs are left as they are.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val currentItem = viewpager?.getCurrentItem()
            if (currentItem != null && currentItem == 0) {
                viewpager?.setCurrentItem(1)
            }
        }
    }
}
