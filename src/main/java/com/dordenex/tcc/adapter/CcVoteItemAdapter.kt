/*
 * Binds vote options into list rows and switches each row between a voting mode, where a checkbox
 * shows the selection, and a results mode, where a bar is animated to the option's percentage. The
 * chosen option ids are kept in `set`, and the last percentage drawn for each row is kept in
 * `progressMap`. Both can be read out with the record methods and put back with the restore
 * methods, and `clearOptionIds` empties both. In voting mode a row tap toggles its id and redraws
 * the list. In results mode a row tap opens the option-list dialog or shows a message.
 */
package com.dordenex.tcc.adapter

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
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
import com.dordenex.tcc.R
import com.dordenex.tcc.widget.classtools.CcVoteOptionsListDialog

class CcVoteItemAdapter : BaseQuickAdapter<VotesDetailsBean.Options, BaseViewHolder>(R.layout.item_cc_vote_options) {
    var multiple = false
    var canVote = false
    var canSeeOptionStat = false
    var voteId: String? = null
    var isCoach = false
    var groupId = 0
    var canSeeOptionStatMessage: String = ""

    /**
     * A LinkedHashSet keeps insertion order, so `getOptionIds` lists ids in the order they were
     * picked.
     */
    private val set: MutableSet<String> = LinkedHashSet()
    /**
     * Keyed by layoutPosition, this holds the percentage last drawn for that row so that the next
     * bind animates from it.
     */
    private val progressMap: MutableMap<Int, Int> = mutableMapOf()

    override fun convert(helper: BaseViewHolder, item: VotesDetailsBean.Options?) {

        val tvQuestion = helper.getView<TextView>(R.id.list_item_child_vote_question_title)
        val chb = helper.getView<CheckBox>(R.id.list_item_child_vote_chbChild)
        val tvPercent = helper.getView<TextView>(R.id.tv_vote_option_num)
        tvPercent?.paint?.let { it.flags = it.flags or Paint.UNDERLINE_TEXT_FLAG }
        val progressBar = helper.getView<ProgressBar>(R.id.list_item_child_vote_progress_bar)
        if (TextUtils.isEmpty(item?.title)) tvQuestion?.text = item?.content
        else tvQuestion?.text = "${item?.title}.${item?.content}"
        tvPercent?.text = "${item?.voteCount}${item?.voteUnit}"
        progressBar?.visible(!canVote)

        if (canVote) {
            // Resetting to 0 makes a later switch to results mode animate the bar up from empty.
            progressMap[helper.layoutPosition] = 0
            progressBar?.animate()?.cancel()
        } else {
            //如果已经动画，接着weight前一次的百分比开始动画
            val oldWeight = progressMap[helper.layoutPosition] ?: 0
            // For example, with an old value of 20 and a new value of 65 the diff is 45, and at
            // animatedFraction 0.5 the bar shows 20 + 22.5, truncated to 42.
            val diffWeight = (item?.voteCountPercent ?: 0) - oldWeight
            if (diffWeight != 0) progressBar?.postOnAnimation {
                progressBar.animate()
                    ?.setDuration(300)
                    ?.setInterpolator(AccelerateInterpolator())
                    ?.setUpdateListener { animation ->
                        progressBar.progress = (oldWeight + diffWeight * animation.animatedFraction).toInt()
                    }
                    ?.start()
            }
            else {
                // When there is no change, any running animation is stopped and the value is set
                // directly.
                progressBar?.animate()?.cancel()
                progressBar?.progress = item?.voteCountPercent ?: 0
            }
            // The target is stored at once rather than at the end of the animation, so a rebind
            // during the animation finds no diff and jumps straight to the target.
            progressMap[helper.layoutPosition] = item?.voteCountPercent ?: 0
        }


        // The checked state is taken from `set` rather than kept in the view, so recycled rows
        // show the right selection.
        chb?.isChecked = item?.id in set

        tvPercent?.visible(!canVote)
        chb?.visible(canVote)
        chb?.setBackgroundResource(if (multiple) R.drawable.checkbox_cc_selector_mutil_vote else R.drawable.checkbox_cc_selector_vote)

        // The suffix is appended after the title text set above.
        if (item?.userChecked == true) tvQuestion?.let {
            tvQuestion.text = it.text.toString() + "(我选择的)"
        }
        if (canVote) {
            helper.itemView?.setOnClickListener {
                val optionId = item?.id
                if (multiple) {//多选
                    // In multiple mode each tap toggles only this option.
                    if (optionId in set) set.remove(optionId)
                    else set.add(optionId!!)
                } else {//单选
                    // In single mode, tapping the selected option leaves nothing selected;
                    // otherwise the option replaces any earlier choice.
                    if (optionId in set) set.remove(optionId)
                    else {
                        if (set.isNotEmpty()) set.clear()
                        set.add(optionId!!)
                    }
                }

                // The whole list is redrawn because in single mode another row's checkbox may also
                // change.
                notifyDataSetChanged()
            }
        } else {//选项点击查看投票选项列表
            helper.itemView?.setOnClickListener {
                if (!canSeeOptionStat) {
                    ToastUtils.showShort(canSeeOptionStatMessage)
                    return@setOnClickListener
                }
                val voteOptionsListDialog = CcVoteOptionsListDialog()
                val bundle = Bundle()
                bundle.putInt("current", helper.adapterPosition)
                bundle.putString("groupId", groupId.toString())
                bundle.putString("voteId", voteId)
                voteOptionsListDialog.arguments = bundle
                voteOptionsListDialog.show((ContextUtils.getActivity(mContext) as FragmentActivity).supportFragmentManager, "VoteOptionsListDialog")
            }
        }
    }

    fun getOptionIds(): String {
        // For example, this gives "a,b", or an empty string when nothing is selected.
        return set.joinToString(",")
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

    fun clearOptionIds() {
        set.clear()
        progressMap.clear()
    }

    fun recordProgress(): MutableMap<Int, Int> {
        // The live map is returned, not a copy, so changes made by the caller affect this adapter.
        return progressMap
    }

    fun recordSet(): Set<String> {
        return set
    }

    //恢复选择结果
    fun restoreSet(set: Set<String>) {
        // The set is cleared first so that restoring replaces the selection instead of merging
        // into it.
        this.set.clear()
        this.set.addAll(set)
    }

    fun restoreProgress(oldProgress: HashMap<Int, Int>?) {
        progressMap.clear()
        // A null or empty argument leaves the map empty.
        if (oldProgress.isNullOrEmpty()) return
        for (entry in oldProgress.entries) {
            progressMap.put(entry.key, entry.value)
        }
    }

}
