/*
 * Shows students' notes for one company on a screen of its own, hosting StudentsNoteListFragment
 * in fl_container. createIntent stores the company id under "saasCompanyId", and initData reads it
 * back before building the fragment's arguments. The fragment reports its earliest publish time
 * through mResultListener, and that time goes into tv_date. Tapping tv_date flips sortType and
 * passes the new value to the same fragment instance.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.activtiy

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.aries.common.base.BaseActivity
import com.aries.common.util.DateUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.fragment.home_course.StudentsNoteListFragment

/**
 * 学员笔记-单独做一个界面
 * 点击日期切换排序
 */
class OrgnizeNoteListActivity : BaseActivity() {

    /**
     * Starts at 0 and is copied into the fragment's arguments. After that, only the tv_date click
     * changes it, and only to 0 or 1.
     */
    var sortType: Int = 0
    var saasCompanyId = ""
    companion object {
        fun createIntent(context: Context, saasCompanyId: String): Intent {
            val intent = Intent(context, OrgnizeNoteListActivity::class.java)
            intent.putExtra("saasCompanyId", saasCompanyId)
            return intent
        }
    }


    override fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
    }
    /**
     * setCompoundDrawables draws with the drawable's current bounds, so the bounds must be set
     * first. lazy loads each arrow once and reuses it on every tap.
     */
    val drawableDown: Drawable by lazy {
        val drawable = resources.getDrawable(R.drawable.ic_organize_sort)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable
    }
    val drawableUp: Drawable by lazy {
        val drawable = resources.getDrawable(R.drawable.ic_organize_sort_up)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable
    }

    override fun initData() {
        // A missing extra becomes an empty string, so the fragment never receives a null company
        // id.
        saasCompanyId = intent.getStringExtra("saasCompanyId") ?: ""
        initFragment()
    }

    private fun initFragment() {
        val fragment = StudentsNoteListFragment()
        val bundle = Bundle()
        // The course fields stay empty and fromOrgnize is set, so the fragment gets only the
        // company id and the starting sort order.
        bundle.putString("courseId", "")
        bundle.putString("courseType", "")
        bundle.putString("saasCompanyId", saasCompanyId)
        bundle.putInt("sortType", sortType)
        bundle.putBoolean("fromOrgnize", true)
        bundle.putBoolean("isLazyLoad", false)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment).commit()

        //获取到首次发布的时间
        fragment.mResultListener = object : StudentsNoteListFragment.StudentsNoteResultListener {
            override fun onFirstTimeResult(firstTimeMillis: Long) {
                findViewById<TextView>(R.id.tv_date)?.text = DateUtils.time2eekAndDate(firstTimeMillis)
            }
        }
        //排序
        findViewById<TextView>(R.id.tv_date).setOnClickListener {
            // Example: with sortType 0, a tap sets 1 and shows the up arrow; a second tap sets 0
            // and shows the down arrow.
            if (sortType==1){
                sortType=0
                findViewById<TextView>(R.id.tv_date)?.setCompoundDrawables(null, null, drawableDown, null)
            }else{
                sortType=1
                findViewById<TextView>(R.id.tv_date)?.setCompoundDrawables(null, null, drawableUp, null)
            }
            fragment.updateSortType(sortType)
        }

    }

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_orgnize_note_list
    }

    val mPresenter: HomeCoursePresenter by lazy { HomeCoursePresenter() }


    override fun initView() {

    }
}
