/*
 * Binds vote options to list rows in one of two modes. When canVote is true, tapping a row toggles
 * its option ID in a shared selection set. Otherwise each row shows its vote count and an animated
 * progress bar, and opens a statistics dialog or a toast. The selection set and progressMap are
 * shared by all rows and can be saved and restored through recordSet/restoreSet and
 * recordProgress/restoreProgress, so a caller can keep them across rebuilds. getOptionIds turns
 * the selection into the comma-separated string a caller submits.
 */
package com.dordenex.zscloudclass.adapter

import android.animation.ValueAnimator
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aries.chat.model.VotesDetailsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.internal.ContextUtils
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.ToastUtils
import com.dordenex.zscloudclass.R
import com.dordenex.zscloudclass.widget.classtools.CcVoteOptionsListDialog

class CcVoteItemAdapter :
    BaseQuickAdapter<VotesDetailsBean.Options, BaseViewHolder>(R.layout.item_cc_vote_options) {
    /**
     * Passed as "voteId" in the statistics dialog's arguments.
     */
    var voteId: String? = null
    var canVote = false
    /**
     * Selected option IDs; insertion order is kept, so getOptionIds lists them in the order they
     * were chosen.
     */
    private val set: MutableSet<String> = LinkedHashSet()

    //用于记录投完票的进度条的进度，避免每次item重新出现都导致动画重新播放
    private val progressMap: MutableMap<Int, Int> = LinkedHashMap()

    /**
     * 是否多选
     */
    var multiple = false

    /** 是否是助教  */
    var isCoach = false
    var canSeeOptionStat = false
    var canSeeOptionStatMessage = ""
    var groupId = 0

    override fun convert(helper: BaseViewHolder, item: VotesDetailsBean.Options?) {
        val title = helper.getView<TextView>(R.id.list_item_child_vote_question_title)
        val chbChild = helper.getView<CheckBox>(R.id.list_item_child_vote_chbChild)
        val tvVoteOptionNum = helper.getView<TextView>(R.id.tv_vote_option_num)
        // OR-ing in the underline flag keeps the paint's existing flags, and rebinding leaves it
        // set without duplication.
        tvVoteOptionNum.paint.flags = tvVoteOptionNum.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        val voteOptionsSeekBar =
            helper.getView<ProgressBar>(R.id.list_item_child_vote_progress_bar)
        //只有content 没有 title 时不需要拼接
        if (TextUtils.isEmpty(item?.title)) {
            title.text = item?.content
        } else {
            title.text = "${item?.title}.${item?.content}"
        }
        tvVoteOptionNum.text = "${item?.voteCount}" + item?.voteUnit
        voteOptionsSeekBar.visible(!canVote)
        var startCount = 0
        var diffCount = 0
        //未投票
        if (canVote) {
            // 当前是未投票状态
            progressMap[helper.layoutPosition] = 0
            //取消正在执行的进度条动画
            voteOptionsSeekBar.animate()?.cancel()
        } else {
            //已投票的
            startCount = (progressMap[helper.layoutPosition] ?: 0)
            // diffCount holds the change still to animate, not the target: with 20 stored and
            // voteCountPercent 65, the bar runs from 20 to 65 by adding 45 × the animated
            // fraction.
            diffCount = if (item == null) 0 else item.voteCountPercent - startCount
            // A zero difference means the bar already reached this percent, so it is set directly
            // and any running animation is stopped.
            if (0 == diffCount) {
                voteOptionsSeekBar.animate()?.cancel()
                voteOptionsSeekBar.progress = item?.voteCountPercent ?: 0
            } else {
                // The animation starts on the next frame rather than during binding.
                voteOptionsSeekBar.postOnAnimation {
                    voteOptionsSeekBar.animate()?.setDuration(300)?.setInterpolator(
                        AccelerateInterpolator()
                    )?.setUpdateListener { animation: ValueAnimator ->
                        voteOptionsSeekBar.progress =
                            (startCount + diffCount * animation.animatedFraction).toInt()
                    }?.start()
                }
            }
            // 当前是投票状态
            progressMap[helper.layoutPosition] = item?.voteCountPercent ?: 0
        }
        // The checkbox is always read from the set, so a recycled view never keeps another
        // option's checked state.
        chbChild.isChecked = set.contains(item?.id)
        tvVoteOptionNum.visible(!canVote)
        chbChild.visible(canVote)
        chbChild.setBackgroundResource(
            if (multiple) R.drawable.checkbox_cc_selector_mutil_vote else R.drawable.checkbox_cc_selector_vote
        )
        //标记已选
        if (item?.userChecked == true) {
            title.text = title.text.toString() + "(我选择的)"
        }

        //未投票时可选择选项，已投票时依据老师设置的条件判断能否看统计结果
        if (canVote) {
            helper.itemView?.setOnClickListener {
                val id = item?.id
                if (multiple) {
                    //多选
                    if (set.contains(id)) {
                        set.remove(id)
                    } else {
                        // A null option ID reaching this point throws here.
                        set.add(id!!)
                    }
                } else {
                    //单选
                    if (set.contains(id)) {
                        set.remove(id)
                    } else {
                        // Single choice: choosing a new option drops the previous one, so the set
                        // holds at most one ID.
                        if (set.isNotEmpty()) {
                            set.clear()
                        }
                        set.add(id!!)
                    }
                }
                // The whole list is refreshed because in single-choice mode another row's checkbox
                // may have been unchecked.
                notifyDataSetChanged()
            }
        } else {
            helper.itemView?.setOnClickListener {
                if (canSeeOptionStat) {
                    val dialog = CcVoteOptionsListDialog()
                    val bundle = Bundle()
                    // The position is read at click time, so it reflects the row's current place
                    // in the adapter.
                    bundle.putInt("current", helper.adapterPosition)
                    bundle.putString("groupId", groupId.toString())
                    bundle.putString("voteId", voteId)
                    dialog.arguments = bundle
                    // The hosting activity is resolved from mContext to reach its
                    // supportFragmentManager.
                    dialog.show(
                        (ContextUtils.getActivity(mContext) as FragmentActivity).supportFragmentManager,
                        "VoteOptionsListDialog"
                    )
                } else {
                    ToastUtils.showShort(canSeeOptionStatMessage)
                }
            }
        }
    }

    /**
     * 获取已经选中的选项ID
     */
    //IDs用逗号隔开
    fun getOptionIds(): String {
        // For a selection of "a" then "b" this returns "a,b"; an empty selection gives an empty
        // string.
        return set.joinToString(separator = ",")
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * Clearing progress too means the next results display animates every bar from 0.
     */
    fun clearOptionIds() {
        set.clear()
        progressMap.clear()
    }

    /**
     * Returns the live map rather than a copy, so later binds change what the caller holds.
     */
    fun recordProgress() = progressMap

    fun recordSet() = set

    /**
     * Copies the given IDs into the set, replacing the current selection.
     */
    fun restoreSet(set: Set<String>) {
        this.set.clear()
        this.set.addAll(set)
    }

    /**
     * A null or empty argument leaves the map empty, so every bar animates from 0.
     */
    fun restoreProgress(oldProgress: HashMap<Int, Int>?) {
        progressMap.clear()
        if (!oldProgress.isNullOrEmpty()) {
            for ((key, value) in oldProgress) {
                progressMap[key] = value
            }
        }
    }
}
