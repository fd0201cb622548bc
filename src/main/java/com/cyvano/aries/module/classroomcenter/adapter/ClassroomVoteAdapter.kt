/*
 * Binds classroom vote options, keeping the locally picked option ids in a set and the last drawn
 * percent for each row position in a map. Each convert call fills the text and count, sets the
 * progress bar, and animates from the recorded percent when it changed. It then chooses colours by
 * selection and coach mode and wires the row click to toggle a selection, open an option dialog or
 * do nothing. The flags such as canVote and isCoach are read on every bind, so set them before
 * rows bind. getOptionIds reads the selection out, and the record and restore pairs export and
 * refill both collections.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.view.VoteOptionsListDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.utils.visible

/**
 * 教学工具-投票选项适配器
 */
class ClassroomVoteAdapter :
    BaseQuickAdapter<VotesDetailsBean.Options, BaseViewHolder>(R.layout.item_classroom_vote_options) {
    /**
     * Holds the option ids picked on this device. Items whose userChecked is already true are
     * highlighted without being in here.
     */
    private val set = mutableSetOf<String>()
    /**
     * Maps a layout position to the percent last shown there. A missing key reads as -1, which
     * means no earlier value.
     */
    private val progressMap = mutableMapOf<Int, Int>()
    var isCoach = false
    var voteId: String? = null
    var groupId: Int = 0
    var multiple: Boolean = false
    var canVote: Boolean = false
    var canSeeOptionStat: Boolean = false

    override fun convert(helper: BaseViewHolder?, item: VotesDetailsBean.Options?) {
        val tvOption = helper?.getView<TextView>(R.id.list_item_child_vote_question_title)
        val tvOptionNum = helper?.getView<TextView>(R.id.tv_vote_option_num)
        val ivSel = helper?.getView<View>(R.id.iv_vote_flag)
        val pro = helper?.getView<ProgressBar>(R.id.list_item_child_vote_progress_bar)

        if (TextUtils.isEmpty(item?.title)) {
            tvOption?.text = item?.content
        } else {
            tvOption?.text = "${item?.title}.${item?.content}"
        }
        tvOptionNum?.text = "${item?.voteCount}${item?.voteUnit}"
        // With no recorded value, for example on the first bind, the result is -1, so the bar
        // jumps straight to its value without animation.
        val oldProgress = progressMap.get(helper!!.layoutPosition) ?: -1
        // Example: recorded 30, now 50 gives diff 20, and the update listener steps the bar from
        // 30 to 50 as the fraction goes from 0 to 1.
        var diff = if (item == null) 0 else item.voteCountPercent - oldProgress
        // 进度有变化时以动画过渡到新值
        if (oldProgress != -1 && diff != 0) {
            pro?.animate()
                ?.setDuration(1000)
                ?.setInterpolator(AccelerateInterpolator())
                ?.setUpdateListener {
                    pro?.progress = (oldProgress + diff * it.animatedFraction).toInt()
                }
                ?.start()
        }
        // The final value is set at once; while the animation runs, its update listener overwrites
        // it on each frame.
        pro?.progress = item?.voteCountPercent ?: 0
        // The key is the layout position, not the option id, so the next bind at this position
        // compares against this value.
        progressMap.put(helper!!.layoutPosition, item?.voteCountPercent ?: 0)

        val ll = helper.getView<View>(R.id.list_item_child_vote_child_ll_child)
        // A row is highlighted if either the server marked it checked or it is in the local set.
        if ((item?.userChecked == true) or (item?.id in set)) {
            ll?.setBackgroundResource(R.drawable.shape_live_vote_sel_bg)
            tvOption?.setTextColor(Color.parseColor("#FFA421"))
        } else {
            ll?.setBackgroundResource(R.drawable.shape_live_vote_nor_bg)
            tvOption?.setTextColor(Color.parseColor("#666666"))

        }

        // The count and the bar are hidden while voting is open and shown otherwise.
        tvOptionNum?.visible(!canVote)
        pro?.visible(!canVote)
        // 高亮底色
        if (item?.userChecked == true) {
            pro?.progressDrawable =
                mContext.resources.getDrawable(R.drawable.vote_rate_seekbar_sel_bg)
            ivSel?.visible(true)
        } else {
            pro?.progressDrawable = mContext.resources.getDrawable(R.drawable.vote_rate_seekbar_bg)
            ivSel?.visible(false)
        }
        // Coach mode overrides the background, text colour and bar drawable chosen above, whatever
        // the selection state.
        if (isCoach) {
            ll?.setBackgroundResource(R.drawable.shape_live_vote_manager_bg)
            tvOption?.setTextColor(Color.parseColor("#666666"))
            pro?.progressDrawable =
                mContext.resources.getDrawable(R.drawable.vote_rate_seekbar_manager_bg)
        }

        // The listener is reassigned on every bind and cleared in the last branch, so a recycled
        // row never keeps an earlier row's handler.
        if (canVote) {
            helper?.itemView?.setOnClickListener {
                val id = item?.id
                // Multiple choice toggles the id. Single choice deselects a picked id, leaving
                // none picked, or replaces the picked id. notifyDataSetChanged rebinds every row
                // so the old highlight goes away.
                if (multiple) {
                    if (id in set) {
                        set.remove(id)
                    } else {
                        set.add(id!!)
                    }
                } else {
                    if (id in set) {
                        set.remove(id)
                    } else {
                        if (set.isNotEmpty()) {
                            set.clear()
                        }
                        set.add(id!!)
                    }
                }
                notifyDataSetChanged()
            }
        }else if(canSeeOptionStat){
            helper?.itemView?.setOnClickListener {
                val dialog = VoteOptionsListDialog()
                val arg = Bundle()
                // adapterPosition is read at click time, not at bind time.
                arg.putInt("current",helper.adapterPosition)
                arg.putString("groupId",groupId.toString())
                arg.putString("voteId",voteId)
                dialog.arguments = arg
                // The adapter's context must be a FragmentActivity for this cast to succeed.
                dialog.show((mContext as FragmentActivity).supportFragmentManager, "VoteOptionsListDialog")
            }
        }else{
            helper?.itemView?.setOnClickListener(null)
        }
    }

    /**
     * Joins the ids in insertion order, for example "a,c". It returns an empty string when nothing
     * is picked.
     */
    fun getOptionIds(): String {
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
     * Clearing the progress map too means the next bind of every row sets the bar without
     * animation.
     */
    fun clearOptionIds() {
        set.clear()
        progressMap.clear()
    }

    /**
     * Returns the live map, not a copy, so changes to it change the adapter's state.
     */
    fun recordProgress(): MutableMap<Int, Int> {
        return progressMap
    }

    /**
     * Returns the live set, not a copy.
     */
    fun recordSet(): MutableSet<String> {
        return set
    }

    /**
     * this.set is cleared before copying, so the argument must not be the same instance that
     * recordSet returned, or the set ends up empty.
     */
    fun restoreSet(set: MutableSet<String>) {
        this.set.clear()
        this.set.addAll(set)
    }

    /**
     * A null or empty argument leaves the map empty, so every row then binds without animation.
     */
    fun restoreProgress(oldProgress: HashMap<Int, Int>?) {
        this.progressMap.clear()
        if (oldProgress != null && oldProgress.isNotEmpty()) {
            for (map in oldProgress) {
                progressMap.put(map.key, map.value)
            }
        }
    }

}
