/*
 * Binds each questionnaire row, with content that differs for coaches and students. A coach sees
 * the collection state from status and the edit, data and share buttons. A student sees whether
 * they have submitted, and those buttons are hidden. Taps on the three buttons go to the adapter's
 * child-click listener.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.widget.TextView
import com.aries.chat.model.QuestionnareListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class ClassroomQuestionnareAdapter(val isCoach: Boolean) : BaseQuickAdapter<QuestionnareListBean, BaseViewHolder>(R.layout.item_classroom_questionnare) {
    override fun convert(helper: BaseViewHolder?, item: QuestionnareListBean?) {
        val tvCommitStatus = helper?.getView<TextView>(R.id.tv_commit_status)
        if (isCoach) {
            // Only status 2 means ended, and any other value, including null, shows as collecting.
            if (item?.status == 2) {
                tvCommitStatus?.text = "已结束"
                tvCommitStatus?.background = mContext.resources.getDrawable(R.drawable.shape_gray_12)
            } else {
                tvCommitStatus?.text = "收集中"
                tvCommitStatus?.background = mContext.resources.getDrawable(R.drawable.shape_59adf7_12_solid)
            }
            // setGone with true makes the view visible, so only coaches get these three buttons.
            helper?.setGone(R.id.tv_edit_questionnare, true)
            helper?.setGone(R.id.tv_data_questionnare, true)
            helper?.setGone(R.id.tv_share_questionnare, true)
        } else {
            if (item?.haveCommit!!) {
                tvCommitStatus?.text = "已提交"
                tvCommitStatus?.background = mContext.resources.getDrawable(R.drawable.bg_radius12_ffa421_25)
            } else {
                tvCommitStatus?.text = "未提交"
                tvCommitStatus?.background = mContext.resources.getDrawable(R.drawable.shape_59adf7_12_solid)
            }
            // With false the buttons are set to GONE, so students cannot reach edit, data or
            // share.
            helper?.setGone(R.id.tv_edit_questionnare, false)
            helper?.setGone(R.id.tv_data_questionnare, false)
            helper?.setGone(R.id.tv_share_questionnare, false)
        }


        helper?.setText(R.id.tv_title, item?.title)
        helper?.setText(R.id.tv_commit_statistics, "已提交：${item?.commitNum}   未提交：${item?.noCommitNum}")

        // Registers child clicks on all three buttons, and whoever sets the adapter's item-child
        // click listener handles them by view id.
        helper?.addOnClickListener(R.id.tv_edit_questionnare)
        helper?.addOnClickListener(R.id.tv_data_questionnare)
        helper?.addOnClickListener(R.id.tv_share_questionnare)
    }
}
