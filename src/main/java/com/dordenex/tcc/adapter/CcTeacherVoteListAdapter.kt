/*
 * Binds each classroom-tool row to a vote card by parsing the row's dataObject JSON into a
 * VotesDetailsBean, which drives the header texts and a nested CcVoteItemAdapter of options. The
 * nested adapter is kept when the recycled view still shows the position stored in its tag, and
 * rebuilt otherwise. Tapping the vote button records the choice in pendingRefreshItem. A later
 * refreshPendingVoteItem call applies that choice to the bean, writes the bean back into the row's
 * data and locks the on-screen row. Deleting goes through a confirm dialog and then the listener
 * set by registerDelActionListener.
 */
package com.dordenex.tcc.adapter

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.model.ClassroomTools.ClassroomToolBean
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.view.VoteNoOptionsListDialog
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.GsonUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.CustomUiDialog
import com.dordenex.applib.util.ToastUtils
import com.dordenex.tcc.R
import com.lantalio.net.netr.GsonFactory

class CcTeacherVoteListAdapter : BaseQuickAdapter<ClassroomToolBean, BaseViewHolder>(R.layout.item_cc_teacher_vote) {

    override fun convert(helper: BaseViewHolder?, item: ClassroomToolBean) {
        println(helper?.itemView)
        val tvTime = helper?.getView<TextView>(R.id.tv_time)
        val voteQuestion = helper?.getView<TextView>(R.id.vote_question)
        val voteContent = helper?.getView<TextView>(R.id.vote_content)
        val tvVoteType = helper?.getView<TextView>(R.id.tv_vote_type)
        val tvVotePersonSum = helper?.getView<TextView>(R.id.tv_vote_person_sum)
        val tvVoteAction = helper?.getView<TextView>(R.id.tv_vote_action)
        val tvUnsignStatistics = helper?.getView<TextView>(R.id.tv_unsign_statistics)
        val tvDelete = helper?.getView<View>(R.id.tv_delete)
        val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
        recyclerView?.isFocusable = false
        // The bean is parsed fresh on each bind, and the click lambdas below capture this instance
        // rather than reading the row again.
        val votesDetailsBean = GsonUtil.parseJsonToBean(item.dataObject?.toString(), VotesDetailsBean::class.java)
        tvVoteAction?.visible(votesDetailsBean.canVote)
        tvUnsignStatistics?.visible(true)

        // The underline is applied twice, by the paint flag here and by a span over the whole text
        // below.
        tvUnsignStatistics?.paint?.let { it.flags = it.flags or Paint.UNDERLINE_TEXT_FLAG }
        val notJoinStr = "未参与" + votesDetailsBean.groupVoteStatOpenDto.unvoteCount + "人"
        val spannableString = SpannableString(notJoinStr)
        val what = UnderlineSpan()
        spannableString.setSpan(what, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tvUnsignStatistics?.text = spannableString
        // The dialog receives the row's groupId as a string and the vote id in its arguments.
        tvUnsignStatistics?.setOnClickListener {
            val dialog = VoteNoOptionsListDialog()
            val bundle = Bundle()
            bundle.putString("groupId", item.groupId.toString())
            bundle.putString("voteId",votesDetailsBean.voteId)
            dialog.arguments = bundle
            // The adapter's context must be a FragmentActivity, or this cast throws.
            dialog.show((mContext as FragmentActivity).supportFragmentManager, "VoteNoOptionsListDialog")
        }
        tvDelete?.setOnClickListener {
            val show = CustomUiDialog.Builder(mContext)
                .setContentView(R.layout.dialog_cc_common)
                .autoNegative(true)
                .setCancelableAndOnTouchOutside(true, true)
                .bindClickListener(R.id.iv_btn) {
                    // The listener gets true, the vote id, an empty string and the current adapter
                    // position, and its Boolean result is ignored.
                    val id = votesDetailsBean.voteId
                    mListener?.invoke(true, id, "", helper?.adapterPosition)
                }
                .build()
            show.findViewById<TextView>(R.id.tv_content).text = "确定删除此条投票吗？"
            show.show()
        }

        tvTime?.text = "发起时间：" + DateUtils.getFormatTimeByYearOrDay2(votesDetailsBean.createTime.toLong())
        // Any checkType other than 0 is labelled as multiple choice here.
        tvVoteType?.text = if (votesDetailsBean.checkType == 0) "单选题" else "多选题"
        voteQuestion?.text = votesDetailsBean.formatName + votesDetailsBean.title
        voteContent?.text = votesDetailsBean.content
        voteContent?.visible(votesDetailsBean.content.isNotNullOrEmpty())

        // The total is the sum of option counts; counts 2 and 3 show 5, and it appears only once
        // the user can no longer vote.
        tvVotePersonSum?.text = "共" + votesDetailsBean.options.sumBy { it.voteCount } + "票"
        tvVotePersonSum?.visible(!votesDetailsBean.canVote)

        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        // Views are recycled, so the check keeps the 8dp spacing from stacking on each rebind.
        if (recyclerView?.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(SpacesItemDecoration(0, DensityUtil.dip2px(8f)))
        }
        var itemAdapter = recyclerView?.adapter as CcVoteItemAdapter?
        itemAdapter?.clearOptionIds()
        // The tag holds the adapter position from this view's previous bind, so a different value
        // means the view now shows another row.
        val oldPosition = helper?.itemView?.getTag(R.id.tag_position)
        if (oldPosition != helper?.adapterPosition || itemAdapter == null) { //位置一变化,数据一定就变化
            itemAdapter = CcVoteItemAdapter()
            recyclerView?.adapter = itemAdapter
            itemAdapter.setNewData(votesDetailsBean.options)
        } else {
            // Same row: the existing adapter keeps its instance and only swaps in the options.
            itemAdapter!!.replaceData(votesDetailsBean.options)
        }
        println("${helper?.adapterPosition}--------${helper?.itemView!!}")
        //添加标签position
        helper?.itemView?.setTag(R.id.tag_position, helper?.adapterPosition)
        // These flags are set on every bind, whichever branch above created or reused the adapter.
        itemAdapter!!.canVote = votesDetailsBean.canVote
        itemAdapter.canSeeOptionStat = votesDetailsBean.canSeeOptionStat
        itemAdapter.canSeeOptionStatMessage = votesDetailsBean.canSeeOptionStatMessage
        itemAdapter.isCoach = false
        itemAdapter.groupId = item.groupId
        itemAdapter.voteId = votesDetailsBean.voteId
        // Only checkType 1 turns on multiple selection in the option list.
        itemAdapter.multiple = votesDetailsBean.checkType == 1
        // 投票
        tvVoteAction?.setOnClickListener {
            // The chosen ids come back as one string, and an empty or null result is rejected with
            // a toast.
            val optionIds = itemAdapter?.getOptionIds()
            val voteId = votesDetailsBean.voteId
            if (optionIds.isNullOrEmpty()) {
                ToastUtils.showShort("选项不能为空")
            } else {
                // The layout position is stored so that refreshPendingVoteItem can match the row
                // it is called for.
                val layoutPosition = helper.layoutPosition
                voteAction(voteId, optionIds, layoutPosition)
                // 保留待刷新的投票数据
                storeRefreshItem(votesDetailsBean, voteId, optionIds, layoutPosition)
            }
        }
    }

    //存储待刷新的投票项
    var pendingRefreshItem: PendingRefreshItem? = null

    /**
     * Holds the bean instance captured at bind time, so the refresh edits that same object.
     */
    inner class PendingRefreshItem(
        val votesDetailsBean: VotesDetailsBean,
        val voteId: String?,
        val optionId: String,
        val layoutPosition: Int
    )

    /**
     * Only one pending vote is kept, and each new vote overwrites the last.
     */
    private fun storeRefreshItem(votesDetailsBean: VotesDetailsBean, voteId: String, optionId: String, layoutPosition: Int) {
        pendingRefreshItem = PendingRefreshItem(votesDetailsBean, voteId, optionId, layoutPosition)
    }

    /**
     * 刷新投票成功
     */
    fun refreshPendingVoteItem(position: Int) {
        // Nothing happens when no vote is pending or the position differs from the stored one.
        if (pendingRefreshItem == null || pendingRefreshItem!!.layoutPosition != position) return
        // With canVote false, the next bind hides the vote button and shows the total instead.
        pendingRefreshItem!!.votesDetailsBean.canVote = false
        pendingRefreshItem!!.votesDetailsBean.options.forEach {
            // The stored option ids are one comma-separated string, and each option counts as
            // chosen when its id is one of them.
            if (pendingRefreshItem!!.optionId.split(",").contains(it.id)) {
                it.userChecked = true
                // Each chosen option gains exactly one vote.
                it.voteCount++
            }
        }
        // The percentages are recounted over the new total, e.g. counts 1 and 3 give 25 and 75.
        val total = pendingRefreshItem!!.votesDetailsBean.options.sumBy { it.voteCount }
        // The zero check prevents division by zero; rounding can leave the sum off 100, as counts
        // 1, 1, 1 give 33 each.
        pendingRefreshItem!!.votesDetailsBean.options.forEach { it.voteCountPercent = if (total == 0) 0 else Math.round(100f * it.voteCount / total) }
        // Writing the bean back as JSON lets the next convert parse the updated state.
        mData[position].dataObject = GsonFactory.DEFAULT.toJsonTree(pendingRefreshItem!!.votesDetailsBean)
        // If the row is not laid out, the stored data alone will show the result when it is bound
        // later.
        val helper = recyclerView.findViewHolderForLayoutPosition(position) as? BaseViewHolder ?: return
        // The visible row is updated in place, without a full rebind.
        helper.setGone(R.id.tv_vote_action, false)
        val itemList = helper.getView<RecyclerView>(R.id.recyclerView)
        (itemList.adapter as CcVoteItemAdapter).canVote = false
        itemList.adapter?.notifyDataSetChanged()

    }

    /**
     * Invoked only from the delete confirmation, with the arguments described there.
     */
    var mListener: ((Boolean, String, String, Int?) -> Boolean)? = null

    private fun voteAction(voteId: String, optionId: String, layoutPosition: Int) {
    }

    /**
     * Replaces any earlier listener.
     */
    fun registerDelActionListener(mListener1: (Boolean, String, String, Int?) -> Boolean) {
        mListener = mListener1
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)

    }

    /**
     * When a row leaves the window, the nested adapter's recorded progress collection is emptied.
     */
    override fun onViewDetachedFromWindow(viewHolder: BaseViewHolder) {
        val itemList = viewHolder.getView<RecyclerView>(R.id.recyclerView)
        itemList?.let {
            (itemList.adapter as CcVoteItemAdapter).recordProgress().clear()
        }
    }
}
