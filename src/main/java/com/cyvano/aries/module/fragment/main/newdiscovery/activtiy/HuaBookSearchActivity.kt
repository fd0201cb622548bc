/*
 * Runs a cursor-paged book search. Pressing the keyboard's search key stores the trimmed text in
 * the adapter's keyWords, resets the cursor nextId to "0" and clears the list, and then search
 * asks DailyCoursePresenter for a page. The adapter's load-more listener calls search again with
 * the cursor that the last answer returned. The presenter is destroyed together with the activity.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.activtiy

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.daily.api.DailyCoursePresenter

/** Searches the flower system's books by title; matches are coloured, a tap opens the book's page. */
class HuaBookSearchActivity : BaseActivity() {

    private val mPresenter by lazy { DailyCoursePresenter() }
    private val mAdapter = HuaBookListActivity.HuaBookTypeListAdapter()
    /**
     * Cursor of the next page: "0" means the first page, and "-1" means the server has no more.
     */
    private var nextId = "0"

    override fun doGetLayoutResId(): Int = R.layout.activity_daily_course_search

    override fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnLoadMoreListener({ search() }, recyclerView)
        mAdapter.setOnItemClickListener { _, _, position ->
            AManager.getInstance().startHtmlActivity(this, "https://books.example/appH5/bookPage/bookPage.html?id=" + mAdapter.data[position].id, "", true)
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mAdapter.keyWords = v.text.toString().trim()
                nextId = "0"
                mAdapter.setNewData(null)
                // An empty query leaves the list empty and sends no request.
                if (mAdapter.keyWords.isNotEmpty()) search()
            }
            true
        }
    }

    private fun search() {
        val keyWords = mAdapter.keyWords
        val cursor = nextId
        mPresenter.searchFlowersBook(UserManager.getInstance().uid, keyWords, cursor) {
            // Drops an answer whose query or cursor no longer matches. For example, the user may
            // start a new search while the old first page is still in flight; without this check
            // those stale rows would mix into the new list.
            if (keyWords != mAdapter.keyWords || cursor != nextId) return@searchFlowersBook
            if (it != null && it.rt != null && it.status == "SUCCESS") {
                // Cursor "0" marks the first page, so its rows replace the list instead of being
                // appended.
                if (nextId == "0") mAdapter.setNewData(it.rt.records) else mAdapter.addData(it.rt.records)
                nextId = it.rt.nextId.toString()
                if ("-1" == nextId) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
            } else {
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
