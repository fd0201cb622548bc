/*
 * Runs a paged keyword search over one company's daily courses and opens the study page of a
 * tapped result. The search key resets the cursor and bumps a generation counter before the first
 * request. Later pages come from the adapter's load-more callback. Both paths go through search(),
 * which shares the nextId cursor, and answers from an older search are dropped.
 */
package com.cyvano.aries.module.fragment.main.company.daily

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.daily.adapter.DailyCourseTypeListAdapter
import com.cyvano.aries.module.fragment.main.company.daily.api.DailyCoursePresenter

/** Searches the daily courses of the company passed as "companyId"; matches are coloured in the titles. */
class DailyCourseSearchActivity : BaseActivity() {

    private val mPresenter by lazy { DailyCoursePresenter() }
    private val mAdapter = DailyCourseTypeListAdapter()
    /**
     * Paging cursor sent as nextId: "0" asks for the first page, and a returned "-1" marks the
     * last one.
     */
    private var nextId = "0"
    /**
     * Bumped on each new search, so a callback holding an older value belongs to a replaced query.
     */
    private var searchGeneration = 0

    override fun doGetLayoutResId(): Int = R.layout.activity_daily_course_search

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnLoadMoreListener({ search() }, recyclerView)
        mAdapter.setOnItemClickListener { _, _, position ->
            DailyCourseStudyActivity.startAction(this, mAdapter.data[position].courseData.courseId, intent.getStringExtra("companyId"))
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mAdapter.keyWords = v.text.toString().trim()
                // Reset before the list is cleared so the next answer replaces rows instead of
                // appending to them.
                nextId = "0"
                searchGeneration++
                mAdapter.setNewData(null)
                // An empty query only clears the list and sends no request.
                if (mAdapter.keyWords.isNotEmpty()) search()
            }
            true
        }
    }

    private fun search() {
        val generation = searchGeneration
        mPresenter.searchCourse(intent.getStringExtra("companyId"), mAdapter.keyWords, nextId) {
            // Example: searching "a" and then "ab" before the first answer arrives leaves
            // generation 1 against 2, so the "a" page is thrown away.
            if (generation != searchGeneration) return@searchCourse
            if (it != null && it.rt != null && it.status == "SUCCESS") {
                // The cursor still holds the value it was sent with, so "0" here means this answer
                // is a first page.
                if (nextId == "0") mAdapter.setNewData(it.rt.data) else it.rt.data?.let { list -> mAdapter.addData(list) }
                nextId = it.rt.nextId.toString()
                if ("-1" == nextId) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
            } else {
                // nextId is left as it was, so the next load-more call asks for the same page
                // again.
                mAdapter.loadMoreFail()
                if (it != null && it.status == "TOAST") ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }
}
