/*
 * Loads one forum topic by the "topicId" extra and fills the title, the answer count and the
 * featured answer. The request goes out once from initData. A successful answer fills the views, a
 * "TOAST" status shows the server message, and any other result leaves the page as laid out.
 * GodReplyDetailActivity extends it with its own startAction.
 */
package com.cyvano.aries.module.fragment.main.company.question

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aries.common.base.BaseActivity
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.question.api.CompanyQuestionPresenter

/**
 * A question ("topicId") of the company forum: its text, its answer count and its featured
 * answer with the answerer. "answerId" and "companyId" say where it was opened from.
 */
open class QuestionDetailActivity : BaseActivity() {

    /**
     * Destroyed in onDestroy after the base class has run its own teardown.
     */
    private val mPresenter = CompanyQuestionPresenter()

    override fun doGetLayoutResId(): Int = R.layout.activity_question_detail

    override fun initData() {
        findViewById<TextView>(R.id.common_tv_title).text = "问题详情"
        mPresenter.topicDetail(UserManager.getInstance().uid, intent.getStringExtra("topicId")) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                val topic = it.rt
                findViewById<TextView>(R.id.tv_title).text = topic.content
                // Example: discussCount 5 shows "5回答".
                findViewById<TextView>(R.id.tv_count).text = "${topic.discussCount}回答"
                val answer = topic.myDiscuss
                // The answer block is hidden when the topic has no myDiscuss; a null user leaves
                // the name empty.
                findViewById<View>(R.id.ll_answer).visibility = if (answer == null) View.GONE else View.VISIBLE
                if (answer != null) {
                    findViewById<TextView>(R.id.tv_name).text = answer.user?.name
                    findViewById<TextView>(R.id.tv_answer).text = answer.content
                }
            } else if (it != null && "TOAST" == it.status) {
                ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.common_rl_back).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }

    companion object {
        @JvmStatic
        fun startAction(context: Context?, answerId: String?, topicId: String?, companyId: String?) {
            // answerId and companyId are only put into the intent; this page reads just topicId.
            context?.startActivity(Intent(context, QuestionDetailActivity::class.java)
                .putExtra("answerId", answerId).putExtra("topicId", topicId).putExtra("companyId", companyId))
        }
    }
}
