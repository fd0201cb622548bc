package com.cyvano.aries.module.fragment.main.study.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.bean.AnswerListDataBean

/**
 * The scored answers of a homework: author, answer, score and likes. The delete tap is offered on
 * the answers of user [uid] only; like and delete taps go to the screen.
 */
class ScoredAnswerListAdapter(private val uid: String) :
    BaseQuickAdapter<AnswerListDataBean.AnserListBean, BaseViewHolder>(R.layout.item_scored_answer) {

    override fun convert(helper: BaseViewHolder?, item: AnswerListDataBean.AnserListBean?) {
        helper ?: return
        helper.setText(R.id.tv_username, item?.userName)
        helper.setText(R.id.tv_content, item?.content)
        helper.setText(R.id.tv_score, item?.score)
        helper.setText(R.id.tv_like, (item?.likeCount ?: 0).toString())
        helper.getView<TextView>(R.id.tv_like).isSelected = item?.isLike == true
        helper.setGone(R.id.tv_delete, uid.isNotEmpty() && uid == item?.uid)
        helper.addOnClickListener(R.id.tv_like)
        helper.addOnClickListener(R.id.tv_delete)
    }
}
