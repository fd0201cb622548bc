/*
 * Lets the user pick one company from a fetched list and returns its id and short name to the
 * caller as the activity result. initData reads the launch extras and asks the presenter for the
 * company list. The success callback builds the adapter, preselects the row whose id matches
 * defaultCompanyId, and attaches the adapter. The send button reads the adapter's selected
 * position, so it does nothing until that callback has run. The entry with id "-1" returns every
 * other id joined by commas instead of its own.
 */
package com.cyvano.aries.module.newaries.activity.titbits

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.ViewUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.schoolbag.CompanySelectListAdapter
import com.cyvano.aries.module.newaries.api.HomeMyToolKitPresenter
import com.cyvano.aries.module.newaries.databean.TeacherCompanyListData
import com.cyvano.aries.view.compose.CourseChoiceControlView

class CompanySelectListActivity : BaseActivity() {
    lateinit var mPresenter : HomeMyToolKitPresenter
    lateinit var adapter : CompanySelectListAdapter
    var defaultCompanyId = "-1"
    var isFromEdit = false

    override fun doGetLayoutResId() = R.layout.activity_course_note_video_list

    override fun initListener() {
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // The adapter is only created in the list callback, so a tap before the data arrives
            // is ignored.
            if (!this@CompanySelectListActivity::adapter.isInitialized) return@setOnClickListener
            Intent().also {
                // "-1" stands for all companies: send every other id, comma-separated
                it.putExtra("companyId", if ("-1" == adapter.getItem(adapter.mPos)?.id) adapter.data.run {
                    val builder = StringBuilder()
                    forEach {
                        if ("-1" != it.id) builder.append(it.id).append(",")
                    }
                    // Drops the trailing comma, so the ids "-1", "3" and "7" produce "3,7". An
                    // empty builder is left untouched.
                    if (builder.length > 1) builder.deleteCharAt(builder.length-1)
                    builder.toString()
                }
                else adapter.getItem(adapter.mPos)?.id!!)
                it.putExtra("companyName", adapter.getItem(adapter.mPos)?.shortName)
            }.run {
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
    }

    override fun initData() {


        isFromEdit = intent.getBooleanExtra("isFromEdit", false)
        // The presenter is created once and kept if initData runs again.
        if(!this::mPresenter.isInitialized) mPresenter = HomeMyToolKitPresenter(this@CompanySelectListActivity)

        defaultCompanyId = ViewUtils.getDefaultContent(intent.getStringExtra("defaultCompanyId"))
        // The presenter receives the inverse of isFromEdit.
        mPresenter.queryTeacherCompanyList(!isFromEdit, object: OnResult3Listener<TeacherCompanyListData>() {
            override fun onSuccess(data: TeacherCompanyListData?) {
                // A new adapter is built on each successful response, replacing any earlier one.
                adapter = CompanySelectListAdapter()
                // The !! requires both data and its companys list to be non-null. The first
                // matching id wins. With no match, mPos keeps the adapter's own default.
                for (i in data?.companys?.indices!!) {
                    if(defaultCompanyId == data.companys?.get(i)?.id) {
                        adapter.mPos = i
                        break
                    }
                }
                adapter.setNewData(data.companys)
                findViewById<RecyclerView>(R.id.recycler).adapter = adapter
            }
        })
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this@CompanySelectListActivity)
        // The layout is shared with CourseClassSelectListActivity, so the course picker it
        // contains is hidden here.
        findViewById<CourseChoiceControlView>(R.id.choice_view).visibility = View.GONE
    }
}
