/*
 * Binds each vote card by parsing the row's JSON dataObject into a VotesDetailsBean, filling the
 * texts and giving the nested option list a CcVoteItemAdapter. The vote button sends the nested
 * adapter's selected option ids through mListener and keeps that bean and layout position in
 * pendingRefreshItem. After a submit, the host calls refreshPendingVoteItem with the same
 * position. It marks the vote closed, recounts the options, writes the bean back into mData and
 * updates the row if it is on screen.
 */
package com.dordenex.tcc.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.chat.model.ClassroomTools
import com.aries.chat.model.VotesDetailsBean
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.GsonUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.ToastUtils
import com.dordenex.tcc.R
import com.lantalio.net.netr.GsonFactory

class CcVoteListAdapter : BaseQuickAdapter<ClassroomTools.ClassroomToolBean, BaseViewHolder>(R.layout.item_cc_vote){

    /**
     * Set by registerVoteActionListener; voteAction always passes false first, and its Boolean
     * result is ignored.
     */
    var mListener: Function4<Boolean, String, String, Int, Boolean>? = null
    /**
     * Only the latest click is held; each click replaces it.
     */
    var pendingRefreshItem: PendingRefreshItem? = null


    override fun convert(helper: BaseViewHolder?, item: ClassroomTools.ClassroomToolBean) {

        println(helper?.itemView)
        val timeTv = helper?.getView<TextView>(R.id.tv_time)
        val voteQuestion = helper?.getView<TextView>(R.id.vote_question)
        val voteContent = helper?.getView<TextView>(R.id.vote_content)
        val voteType = helper?.getView<TextView>(R.id.tv_vote_type)
        val votePersonSum = helper?.getView<TextView>(R.id.tv_vote_person_sum)
        val voteAction = helper?.getView<TextView>(R.id.tv_vote_action)
        //已结束
        helper?.getView<ImageView>(R.id.vote_state)
        val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
        recyclerView?.isFocusable = false

        // Every field below comes from this fresh parse, so edits to the bean last only when
        // refreshPendingVoteItem writes it back into the item.
        val votesDetailsBean = GsonUtil.parseJsonToBean(item.dataObject?.toString(), VotesDetailsBean::class.java)

        voteAction?.visible(votesDetailsBean.canVote)

        timeTv?.text = "发起时间：" + DateUtils.getFormatTimeByYearOrDay2(item.createTime)
        voteType?.text = if (votesDetailsBean.checkType == 0) "单选题" else "多选题"
        voteQuestion?.text =
            votesDetailsBean?.formatName + votesDetailsBean.title
        voteContent?.text = votesDetailsBean.content
        voteContent?.visible(votesDetailsBean.content.isNotNullOrEmpty())

        // The total sums the options' voteCount, e.g. counts 2 and 3 show 5; it is shown only once
        // voting is closed.
        votePersonSum?.text = "共" + votesDetailsBean.options.sumBy { it.voteCount }
            .toString() + "票"
        votePersonSum?.visible(!votesDetailsBean.canVote)

        recyclerView?.layoutManager =
            LinearLayoutManager(mContext)
        // Holders are recycled, so the spacing decoration is added once per nested list; adding it
        // on every bind would stack the gaps.
        if (recyclerView?.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                SpacesItemDecoration(
                    0,
                    DensityUtil.dip2px(8f)
                )
            )
        }

        var itemAdapter =
            recyclerView?.adapter as CcVoteItemAdapter?
        itemAdapter?.clearOptionIds()//多次刷新，要清空history
        //数据复用已存在，多次刷新不需要再设置adapter
        if (((helper?.itemView?.getTag(R.id.item_cc_vote_tag_id)) != (helper?.adapterPosition)) or (itemAdapter == null)) {
            itemAdapter = CcVoteItemAdapter()
            recyclerView?.adapter = itemAdapter
            itemAdapter?.setNewData(votesDetailsBean.options)
        } else {
            itemAdapter?.replaceData(votesDetailsBean.options)
        }
        println("${helper?.adapterPosition}--------${helper?.itemView!!}")
        // Written after the check so the next bind compares against this position.
        helper?.itemView?.setTag(
            R.id.item_cc_vote_tag_id,
            helper?.adapterPosition
        )

        itemAdapter?.canVote = votesDetailsBean.canVote
        itemAdapter?.canSeeOptionStat = votesDetailsBean.canSeeOptionStat
        itemAdapter?.canSeeOptionStatMessage =
            votesDetailsBean.canSeeOptionStatMessage
        itemAdapter?.isCoach = false
        itemAdapter?.groupId = item.groupId
        itemAdapter?.voteId = votesDetailsBean.voteId

        itemAdapter?.multiple = votesDetailsBean.checkType == 1

        // Selected ids are read at click time; an empty selection shows a toast and sends nothing.
        voteAction?.setOnClickListener {
            val optionIds = itemAdapter?.getOptionIds()
            val voteId = votesDetailsBean.voteId
            if (optionIds.isNullOrEmpty()) {
                ToastUtils.showShort("选项不能为空")
                return@setOnClickListener
            }
            voteAction(voteId, optionIds, helper?.layoutPosition!!)
            // Stored after the listener call, keyed by the click-time layout position that
            // refreshPendingVoteItem must receive.
            storeRefreshItem(votesDetailsBean, voteId,optionIds, helper?.layoutPosition!! )
        }

    }

    private fun storeRefreshItem(votesDetailsBean: VotesDetailsBean, voteId: String, optionId: String, layoutPosition: Int) {
        pendingRefreshItem = PendingRefreshItem(votesDetailsBean, voteId , optionId, layoutPosition)
    }

    private fun voteAction(
        voteId: String,
        optionIds: String,
        layoutPosition: Int
    ) {
        mListener?.invoke(
            false,
            voteId,
            optionIds,
            layoutPosition
        )
    }

    fun registerVoteActionListener(function: Function4<Boolean, String, String, Int, Boolean>) {
        mListener = function
    }

    /**
     * Keeps the same bean instance parsed in convert, which refreshPendingVoteItem then mutates.
     */
    inner class PendingRefreshItem(val votesDetailsBean: VotesDetailsBean, val voteId: String?, val optionId: String,val layoutPosition: Int)

    /**
     * 提交成功，需要刷新UI
     *  1、vote项变为已结束
     *  2、更新选项
     *  3、更新item数据源
     */
    fun refreshPendingVoteItem(position: Int) {
        /**
         * A position other than the stored click position leaves everything unchanged.
         */
        if (pendingRefreshItem?.layoutPosition != position) {
            return
        }

        /**
         * The next convert reads this flag to hide the vote button and show the total.
         */
        pendingRefreshItem?.votesDetailsBean?.canVote = false
        val optionArr = pendingRefreshItem?.votesDetailsBean?.options

        /**
         * Each option id is looked up among the comma-separated ids of this stored string.
         */
        val ids = pendingRefreshItem?.optionId?:""

        optionArr!!.forEach {
            if (ids.split(",").contains(it.id)) {
                //使能参与计数
                it.userChecked = true
                // E.g. counts 1 and 2 with the second option chosen become 1 and 3.
                it.voteCount++
            }
        }
        // The percentages are recounted over the new total, e.g. counts 1 and 3 give 25 and 75.
        val total = optionArr.sumBy { it.voteCount }
        optionArr.forEach { it.voteCountPercent = if (total == 0) 0 else Math.round(100f * it.voteCount / total) }

        /**
         * Serialising the updated bean into dataObject lets any later convert reparse the new
         * counts and closed state.
         */
        val classroomToolBean = mData.get(position)
        classroomToolBean.dataObject = GsonFactory.DEFAULT.toJsonTree(pendingRefreshItem?.votesDetailsBean)

        /**
         * If the row is not laid out here, findViewHolderForLayoutPosition returns null and the
         * next bind shows the written-back data.
         */
        val itemHolder = recyclerView.findViewHolderForLayoutPosition(position) as? BaseViewHolder ?: return
        /**
         * Hides the vote button on the visible row straight away.
         */
        itemHolder.setGone(R.id.tv_vote_action,false)

        val itemRecyclerView = itemHolder.getView<RecyclerView>(R.id.recyclerView)
        (itemRecyclerView?.adapter as CcVoteItemAdapter).canVote = false
        itemRecyclerView?.adapter?.notifyDataSetChanged()

    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(viewHolder: BaseViewHolder) {
        // Rows without a nested list return early; otherwise the nested adapter's recordProgress
        // collection is cleared when the row leaves the window.
        val itemRecycler = viewHolder.getView<RecyclerView>(R.id.recyclerView)?:return
        (itemRecycler.adapter as CcVoteItemAdapter).recordProgress().clear()
    }
}
