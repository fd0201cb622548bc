/*
 * Binds classroom vote entries into a list. Each row parses its JSON dataObject into a
 * VotesDetailsBean, fills the header texts and hosts a nested CcVoteItemAdapter for the options.
 * Tapping the vote button passes the checked option ids to the listener set through
 * registerVoteActionListener, and the row is kept in pendingRefreshItem. A later
 * refreshPendingVoteItem call with the same layout position marks the vote as cast, updates counts
 * and percentages, writes the bean back into the row data and redraws the visible nested list.
 */
package com.dordenex.zscloudclass.adapter

import android.annotation.SuppressLint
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
import com.dordenex.zscloudclass.R
import com.lantalio.net.netr.GsonFactory

class CcVoteListAdapter :
        BaseQuickAdapter<ClassroomTools.ClassroomToolBean, BaseViewHolder>(
                R.layout.item_cc_vote
        ){

    /**
     * Receives each vote request. voteAction always passes false as the first argument and ignores
     * the returned Boolean.
     */
    var mListener : ((getTest: Boolean, voteId: String, optionIds: String, position: Int)->Boolean)? = null

    // 用于暂存需要刷新的投票item
    var pendingRefreshItem: PendingRefreshItem? = null

    /**
     * Runs on every bind and parses the bean again from item.dataObject each time, so whatever
     * refreshPendingVoteItem writes into dataObject shows on the next bind.
     */
    override fun convert(helper: BaseViewHolder?, item: ClassroomTools.ClassroomToolBean) {
        println(helper?.itemView)
        val timeTv = helper?.getView<TextView>(R.id.tv_time)
        val questionTv = helper?.getView<TextView>(R.id.vote_question)
        val contentTv = helper?.getView<TextView>(R.id.vote_content)
        val typeTv = helper?.getView<TextView>(R.id.tv_vote_type)
        val totalTv = helper?.getView<TextView>(R.id.tv_vote_person_sum)
        val actionTv = helper?.getView<TextView>(R.id.tv_vote_action)
        val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
        recyclerView?.isFocusable = false

        val votesDetailsBean =
                GsonUtil.parseJsonToBean(
                        item.dataObject?.toString(),
                        VotesDetailsBean::class.java
                )

        actionTv?.visible(votesDetailsBean.canVote)

        timeTv?.text = "发起时间：" +
                DateUtils.getFormatTimeByYearOrDay2(item.createTime)

        // checkType 0 reads as single choice and any other value reads as multiple, while the
        // nested adapter's multiple flag is set only for 1.
        typeTv?.text = if (votesDetailsBean.checkType == 0) "单选" else "多选"

        questionTv?.text =
                votesDetailsBean?.formatName + "${votesDetailsBean.title}"

        contentTv?.text = votesDetailsBean.content

        contentTv?.visible(votesDetailsBean.content.isNotNullOrEmpty())

        // Sums voteCount over all options, e.g. counts 2, 0 and 5 give 共7票.
        totalTv?.text = "共" +
                votesDetailsBean.options.sumBy { it.voteCount }.toString() + "票"

        // Driven by the opposite value of canVote from the vote button above.
        totalTv?.visible(!votesDetailsBean.canVote)

        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        // A recycled row keeps the decorations from earlier binds, so spacing is added only once.
        if (recyclerView?.itemDecorationCount == 0)
            recyclerView.addItemDecoration(
                    SpacesItemDecoration(
                            0,
                            DensityUtil.dip2px(8f)
                    )
            )

        // A recycled row still carries the nested adapter from its previous bind, or null on its
        // first bind.
        var itemAdapter = recyclerView?.adapter as CcVoteItemAdapter?

        //重复设置位置错乱,复用itemView清空缓存，清空itemAdapter保证position对应正确
        itemAdapter?.clearOptionIds()
        // The tag holds the adapter position from this itemView's last bind. A view last bound at
        // 3 and now bound at 5 gets a fresh nested adapter, while a rebind at 3 only replaces its
        // data.
        if (helper?.itemView?.getTag(251658241) != helper?.adapterPosition || itemAdapter == null) {
            itemAdapter = CcVoteItemAdapter()
            recyclerView?.adapter = itemAdapter
            itemAdapter.setNewData(votesDetailsBean.options)
        } else {
            itemAdapter.replaceData(votesDetailsBean.options)
        }
        // Stores the current adapter position under the same tag key, so the next bind can compare
        // against it.
        println("" + helper?.adapterPosition + "--------" +  helper?.itemView!!).apply {
            helper?.itemView?.setTag(251658241, helper?.adapterPosition)
        }
        // The flags are copied from the freshly parsed bean on every bind, so a reused nested
        // adapter never keeps values from another row.
        itemAdapter?.canVote = votesDetailsBean.canVote
        itemAdapter?.canSeeOptionStat = votesDetailsBean.canSeeOptionStat
        itemAdapter?.canSeeOptionStatMessage = votesDetailsBean.canSeeOptionStatMessage
        itemAdapter?.isCoach = false
        itemAdapter?.groupId = item.groupId
        itemAdapter?.voteId = votesDetailsBean.voteId
        itemAdapter?.multiple = votesDetailsBean.checkType == 1

        //投票按钮点击事件
        actionTv?.setOnClickListener {
            // Read at click time, so it holds the options checked since the row was bound.
            val checkedOptionIds: String? = itemAdapter?.getOptionIds()
            val voteId = votesDetailsBean.voteId
            if (checkedOptionIds == null || checkedOptionIds.isEmpty()) {
                ToastUtils.showShort("选项不能为空")
                return@setOnClickListener
            }
            // 传输当前item并标记，投票成功后更新
            voteAction(voteId, checkedOptionIds, helper?.layoutPosition!!)
            // Only one pending item is kept, so a second click replaces the first.
            // refreshPendingVoteItem matches it by this layout position.
            storeRefreshItem(votesDetailsBean, voteId, checkedOptionIds, helper?.layoutPosition!!)
        }
    }

    private fun voteAction(voteId: String, optionId: String, position: Int) {
        mListener?.invoke(false, voteId, optionId, position)
    }


    private fun storeRefreshItem(votesDetailsBean: VotesDetailsBean, voteId: String, optionId: String, layoutPosition: Int) {
        pendingRefreshItem = PendingRefreshItem(votesDetailsBean, voteId, optionId, layoutPosition)
    }

    inner class PendingRefreshItem(val votesDetailsBean: VotesDetailsBean, val voteId: String?, val optionId: String, val layoutPosition: Int)

    fun registerVoteActionListener(function: (getTest: Boolean, voteId: String, optionIds: String, position: Int) -> Boolean) {
        mListener = function
    }
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    fun refreshPendingVoteItem(position: Int) {
        val refreshItem = pendingRefreshItem ?: return
        // Does nothing without a stored item or when the position differs, e.g. stored 4 and
        // called with 2.
        if (refreshItem.layoutPosition != position) return
        // With canVote false, the next bind hides the vote button and shows the total instead.
        refreshItem.votesDetailsBean.canVote = false
        val options = refreshItem.votesDetailsBean.options
        var optionId = ""
        optionId = refreshItem.optionId
        options!!.forEach {
            // An option counts as chosen when its id is one of the comma-separated stored ids.
            if (optionId.split(",").contains(it.id)) {
                it.userChecked = true
                // Adds the user's own vote before the percentages are recomputed below.
                it.voteCount++
            }
        }
        // The percentages are recounted over the new total, e.g. counts 1 and 3 give 25 and 75.
        val total = options.sumBy { it.voteCount }
        options.forEach { it.voteCountPercent = if (total == 0) 0 else Math.round(100f * it.voteCount / total) }
        // Writes the updated bean back into the row's data as a JSON tree, so a later convert
        // parses the voted state.
        mData[position].dataObject = GsonFactory.DEFAULT.toJsonTree(refreshItem.votesDetailsBean)
        // Looks the row up in the list's own RecyclerView. If it is not laid out, only the data
        // update stands and the view catches up on its next bind.
        val helper = recyclerView.findViewHolderForLayoutPosition(position) as? BaseViewHolder ?: return

        // setGone with false sets the vote button to GONE at once.
        helper.setGone(R.id.tv_vote_action, false)

        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        (recyclerView.adapter as CcVoteItemAdapter).apply {
            canVote = false
        }
        // The nested adapter was given this same bean's options list when the row was bound, so
        // the redraw shows the new counts and percentages.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    /**
     * When a row leaves the window, clear is called on the value returned by its nested adapter's
     * recordProgress.
     */
    override fun onViewDetachedFromWindow(viewHolder: BaseViewHolder) {
        val itemAdapter = viewHolder.getView<RecyclerView>(R.id.recyclerView) ?: return
        (itemAdapter.adapter as CcVoteItemAdapter).recordProgress().clear()
    }
}
