/*
 * Shows a paged list of team homework for one classroom and class. Tapping an item opens
 * TeamHomeworkPublishActivity to edit it, and the title bar's right button opens it to create a
 * new one. Paging uses a cursor: pageIndex holds the nextId from the last response, refreshData
 * resets it to zero, and -1 turns load-more off. Classroom, class and course extras are copied
 * into fields in initCustomView. Every launched publish screen uses REQUEST_EDIT_HOMEWORK, so a
 * RESULT_OK coming back closes this list too.
 */
package com.cyvano.aries.module.classroomcenter.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.aries.chat.model.TeamworkDetailsBean
import com.aries.common.base.ui.CommBaseListActivity
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.adapter.HomeworkSelectListAdapter
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter

/**
 * @desc：选择课堂作业
 */
class TeamHomeworkSelectActivity :
        CommBaseListActivity<TeamworkDetailsBean, HomeworkSelectListAdapter>() {
    val mPresenter by lazy {
        CommonClassroomPresenter(this)
    }

    override fun configListFragment(): CommBaseListFragment.ListConfig {
        // Empty and error states are drawn inside the adapter, and the first page asks for 20
        // rows.
        return CommBaseListFragment.ListConfig.Builder()
                .setShowEmptyErrorInAdapter(true)
                .setFirstPageSize(20)
                .create()
    }

    override fun createAdapter(): HomeworkSelectListAdapter = HomeworkSelectListAdapter()

    /**
     * Held as a string because it stores the nextId from the server, then converted to Int for
     * each request; "0" means the first page.
     */
    private var pageIndex = "0"


    private var mClassId = ""
    private var mCourseId = ""
    private var mCourseType = ""
    private var mClassroomId = ""


    override fun initListener() {
        super.initListener()

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val classroomId = mClassroomId
            // groupId is read from the intent on each tap instead of being cached like the other
            // ids.
            val groupId = intent.getStringExtra("groupId") ?: ""
            val title = mAdapter.data[position].title
            val discussId = mAdapter.data[position].discussId

            // The item's discussId is passed as workId with isCreate false, so the publish screen
            // updates that item rather than creating a new one.
            startActivityForResult(
                TeamHomeworkPublishActivity.createIntent(
                    this@TeamHomeworkSelectActivity,
                    classroomId,
                    groupId,
                    false,
                    title,
                    discussId,
                    mClassId,
                    mCourseId,
                    mCourseType
                ),
                REQUEST_EDIT_HOMEWORK
            )
        }
    }

    override fun initCustomView() {
        mClassId = intent.getStringExtra("classId") ?: ""
        mCourseId = intent.getStringExtra("courseId") ?: ""
        mCourseType = intent.getStringExtra("courseType") ?: ""
        mClassroomId = intent.getStringExtra("classroomId") ?: ""
        mTitleView.setTitle("选择课堂作业")

        mRecyclerView.setBackgroundColor(resources.getColor(R.color.color_F9F6F0))

        // The right-hand view in the title bar starts hidden and is turned into the "new" button
        // here.
        val mTextView = findViewById<TextView>(com.necer.R.id.tv_right)
        mTextView.visibility = View.VISIBLE
        mTextView.text = "新建"
        mTextView.setTextColor(resources.getColor(R.color.color_FFA421))
        mTextView.setOnClickListener {
            val classroomId = mClassroomId
            val groupId = intent.getStringExtra("groupId") ?: ""

            // Create mode passes empty title and workId, since the publish screen reads neither
            // when isCreate is true.
            startActivityForResult(
                TeamHomeworkPublishActivity.createIntent(
                    this@TeamHomeworkSelectActivity,
                    classroomId,
                    groupId,
                    true,
                    "",
                    "",
                    mClassId,
                    mCourseId,
                    mCourseType
                ),
                REQUEST_EDIT_HOMEWORK
            )
        }
    }

    override fun refreshData() {
        // Both paging counters are reset before loading: currPageNum for the base list and
        // pageIndex for the server cursor.
        currPageNum = 1
        pageIndex = "0"
        loadMoreData()
    }

    override fun loadMoreData() {
        // The first argument is sent as an empty string, and paging depends only on pageIndex.
        mPresenter.getTeamHomeworkList(
            "",
            mClassroomId,
            mClassId,
            pageIndex.toInt()
        ) {
            if (it?.rt != null && "SUCCESS" == it.status) {
                // The cursor moves forward before the rows are added. For example, nextId 40 makes
                // the next load request 40, and -1 marks the last page.
                pageIndex = it.rt.nextId.toString()
                fillLoadData(it.rt.records)
                if ("-1" == pageIndex) {
                    mAdapter.setEnableLoadMore(false)
                }
            } else if (it?.rt != null && "TOAST" == it.status) {
                // On a TOAST status the message is shown and the cursor stays the same, so the
                // next load repeats the same page.
                ToastUtils.show(this@TeamHomeworkSelectActivity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * One request code covers both edit and create launches, and onActivityResult must compare
     * against this same value.
     */
    val REQUEST_EDIT_HOMEWORK = 5555

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled publish screen returns a code other than RESULT_OK, so the list stays open.
        // Only a successful send closes it as well.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_EDIT_HOMEWORK) {
            finish()
        }
    }

    companion object {
        /**
         * The keys written here are the ones read in initCustomView and in the click handlers.
         */
        fun createIntent(
            context: Context,
            classroomId: String,
            groupId: String,
            classId: String,
            courseId: String,
            courseType: String
        ): Intent {
            val intent = Intent(context, TeamHomeworkSelectActivity::class.java)
            intent.putExtra("classroomId", classroomId)
            intent.putExtra("groupId", groupId)
            intent.putExtra("classId", classId)
            intent.putExtra("courseId", courseId)
            intent.putExtra("courseType", courseType)

            return intent
        }
    }
}
