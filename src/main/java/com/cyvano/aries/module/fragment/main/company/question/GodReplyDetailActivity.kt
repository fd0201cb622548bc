package com.cyvano.aries.module.fragment.main.company.question

import android.content.Context
import android.content.Intent

/** A "god reply" question: the question page of "topicId", opened from a god-reply list. */
class GodReplyDetailActivity : QuestionDetailActivity() {

    companion object {
        @JvmStatic
        fun startAction(context: Context?, answerId: String?, topicId: String?, companyId: String?) {
            context?.startActivity(Intent(context, GodReplyDetailActivity::class.java)
                .putExtra("answerId", answerId).putExtra("topicId", topicId).putExtra("companyId", companyId))
        }
    }
}
