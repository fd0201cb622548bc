/*
 * Lists "god reply" questions of one kind page by page and opens a tapped one in
 * GodReplyDetailActivity. initData copies the "type" extra into the presenter's shared companion
 * TYPE before the first load, and every page request reads it from there. pageNum starts at 0 and
 * is replaced by each answer's nextId, with -1 ending the loading. onDestroy resets TYPE to "".
 */
package com.cyvano.aries.module.fragment.main.company.question

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.question.adapter.CompanyGodReplyAdapter
import com.cyvano.aries.module.fragment.main.company.question.api.CompanyQuestionPresenter

/** All the "god reply" questions of the kind "type" under the title "title", paged; a tap opens one. */
class QuestionGodReplyMoreActivity : BaseActivity() {

    private val mPresenter = CompanyQuestionPresenter()
    private val mAdapter = CompanyGodReplyAdapter()
    /**
     * Next page to request: 0 for the first, then the server's nextId; -1 means there are no more.
     */
    private var pageNum = 0

    /**
     * Shares the layout of activity_symbiotic_classroom, which must contain recyclerView,
     * common_tv_title and common_rl_back.
     */
    override fun doGetLayoutResId(): Int = R.layout.activity_symbiotic_classroom

    override fun initView() {
        findViewById<TextView>(R.id.common_tv_title).text = intent.getStringExtra("title")
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnLoadMoreListener({ loadData() }, recyclerView)
        mAdapter.setOnItemClickListener { _, _, position ->
            GodReplyDetailActivity.startAction(this, null, mAdapter.data[position].topicId.toString(), null)
        }
    }

    override fun initData() {
        // Set before loadData because requests read TYPE, not the extra; a missing extra becomes
        // "", the all-kinds value.
        CompanyQuestionPresenter.TYPE = intent.getStringExtra("type") ?: ""
        loadData()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.common_rl_back).setOnClickListener { finish() }
    }

    private fun loadData() {
        mPresenter.godquestionlist(UserManager.getInstance().uid, CompanyQuestionPresenter.TYPE, pageNum) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                // pageNum 0 means the first answer, which replaces any rows; later pages append.
                if (pageNum == 0) mAdapter.setNewData(it.rt.records) else mAdapter.addData(it.rt.records)
                pageNum = it.rt.nextId
                // Example: a first answer with nextId 2 makes the next request ask for page 2, and
                // an answer with nextId -1 ends loading.
                if (pageNum == -1) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
            } else {
                // pageNum is left as it was, so a retry asks for the same page again.
                mAdapter.loadMoreFail()
                if (it != null && "TOAST" == it.status) ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
        // Cleared so a later list does not inherit this kind.
        CompanyQuestionPresenter.TYPE = ""
    }

    companion object {
        @JvmStatic
        fun startAction(context: Context?, type: String?, title: String?) {
            context?.startActivity(Intent(context, QuestionGodReplyMoreActivity::class.java).putExtra("type", type).putExtra("title", title))
        }
    }
}
