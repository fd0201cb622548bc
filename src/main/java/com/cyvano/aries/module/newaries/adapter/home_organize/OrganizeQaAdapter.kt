/*
 * Lists question topics with their content and answer count, and opens the question detail screen
 * for the tapped topic.
 */
package com.cyvano.aries.module.newaries.adapter.home_organize

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.question.QuestionDetailActivity
import com.cyvano.aries.module.fragment.main.company.question.bean.CompanyGodQuestionBean

class OrganizeQaAdapter : BaseQuickAdapter<CompanyGodQuestionBean, BaseViewHolder>(R.layout.adapter_item_qa) {
    override fun convert(helper: BaseViewHolder?, item: CompanyGodQuestionBean?) {
        helper?.setText(R.id.tv_title, item?.content)
        // A discussCount of 5 renders as "5个回答"; if it is null, the string shows "null".
        helper?.setText(R.id.tv_count, "${item?.discussCount}个回答")
        helper?.itemView?.setOnClickListener {
            // Kotlin's toString() on a null topicId passes the text "null", not null.
            QuestionDetailActivity.startAction(mContext,"",item?.topicId.toString(),"")
        }
    }


}
