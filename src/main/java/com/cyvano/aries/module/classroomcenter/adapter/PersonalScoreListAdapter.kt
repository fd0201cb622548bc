/*
 * Shows a score board of students or, when isTeam is true, of teams with an optional leader name.
 * Each row shows a rank, a name and a score. In edit mode each row also gets minus and plus
 * buttons that change item.grade in place, set item.updated and rebind that row. Edited beans can
 * therefore be told apart by their updated flag. The rank is a positional number when highestScore
 * is 0. Otherwise it is rankNum, with cup images for the top three.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.bean.ScoreBoardDataBean
import com.cyvano.aries.module.common.activity.HtmlActivity

class PersonalScoreListAdapter(val isTeam: Boolean) :
    BaseQuickAdapter<ScoreBoardDataBean, BaseViewHolder>(R.layout.item_personal_score_list) {
    /**
     * This is read at bind time to show the plus and minus buttons and to hide the cups. Rows
     * change only when they are rebound.
     */
    var isEditMode = false
    /**
     * Zero switches rank display to plain list positions, and any other value uses each item's
     * rankNum.
     */
    var highestScore: Int = 0
    override fun convert(helper: BaseViewHolder?, item: ScoreBoardDataBean?) {
        // The positional rank is layoutPosition minus the header count plus one: position 3 with
        // one header shows 3. setGone(id, true) makes a view visible and false makes it gone.
        if (highestScore == 0) {
            helper?.setGone(R.id.iv_rank_symbol, false)
            helper?.setGone(R.id.tv_rank_num, true)
            helper?.setText(R.id.tv_rank_num, (helper.layoutPosition - headerLayoutCount + 1).toString())
        } else {
            // In this branch item must be non-null. Ranks above 3 always show the number.
            if (item!!.rankNum > 3) { //排名数大于3显示排名数
                helper?.setGone(R.id.iv_rank_symbol, false)
                helper?.setGone(R.id.tv_rank_num, true)
                helper?.setText(R.id.tv_rank_num, item.rankNum.toString())
            } else {//排名前三显示奖杯
                // A top-three row still shows its number when its grade is 0 or while editing.
                // Otherwise cups 1 to 3 replace the number.
                if (item.grade == 0 || isEditMode) {
                    helper?.setGone(R.id.iv_rank_symbol, false)
                    helper?.setGone(R.id.tv_rank_num, true)
                    helper?.setText(R.id.tv_rank_num, item.rankNum.toString())
                } else {
                    helper?.setGone(R.id.iv_rank_symbol, true)
                    helper?.setGone(R.id.tv_rank_num, false)
                    if (item.rankNum == 1) {
                        helper?.getView<ImageView>(R.id.iv_rank_symbol)?.setImageResource(R.mipmap.cup_rank_num_one)
                    } else if (item.rankNum == 2) {
                        helper?.getView<ImageView>(R.id.iv_rank_symbol)?.setImageResource(R.mipmap.cup_rank_num_two)
                    } else if (item.rankNum == 3) {
                        helper?.getView<ImageView>(R.id.iv_rank_symbol)?.setImageResource(R.mipmap.cup_rank_num_three)
                    }
                }
            }
        }
        if (isTeam) {
            helper?.setGone(R.id.ll_team, true)
            helper?.setGone(R.id.tv_student_name, false)
            helper?.setText(R.id.tv_team_name, item?.groupTitle)
            if (TextUtils.isEmpty(item?.groupUserName)) {
                helper?.setGone(R.id.tv_team_leader, false)
            } else {
                helper?.setGone(R.id.tv_team_leader, true)
                helper?.setText(R.id.tv_team_leader, item?.groupUserName)
            }
        } else {
            helper?.setGone(R.id.ll_team, false)
            helper?.setGone(R.id.tv_student_name, true)
            helper?.setText(R.id.tv_student_name, item?.scoreboardName)
        }
        helper?.setText(R.id.tv_score_count, item?.grade.toString())
        if (isEditMode) {
            helper?.setGone(R.id.tv_minus, true)
            helper?.setGone(R.id.tv_add, true)
        } else {
            helper?.setGone(R.id.tv_minus, false)
            helper?.setGone(R.id.tv_add, false)
        }
        val minus = helper?.getView<ImageView>(R.id.tv_minus)
        // item must be non-null here. The minus icon is greyed when grade is 0 or below.
        if (item?.grade!! > 0) {
            minus!!.setImageResource(R.mipmap.icon_score_minus)
        } else {
            minus!!.setImageResource(R.mipmap.icon_score_minus_unable)
        }
        // The click ignores grade 0, so minus never takes a grade below zero. For example, 1
        // becomes 0, and the next tap does nothing.
        minus!!.setOnClickListener {
            if (item.grade > 0) {
                item.grade--
                item.updated = true
                notifyItemChanged(helper!!.layoutPosition)
            }
        }
        // Plus has no upper bound. notifyItemChanged rebinds only this row to show the new grade
        // and the minus icon.
        helper!!.getView<ImageView>(R.id.tv_add)!!.setOnClickListener {
            item.grade++
            item.updated = true
            notifyItemChanged(helper.layoutPosition)
        }
        // The row click opens the item's h5Url in HtmlActivity only for team rows outside edit
        // mode. Student rows do nothing.
        helper.itemView.setOnClickListener {
            if (isTeam) {
                if (!isEditMode) {
                    mContext.startActivity(HtmlActivity.createIntent(mContext, item.h5Url, item.groupTitle))
                }
            }
        }
    }
}
