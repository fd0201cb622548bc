/*
 * Binds each unpublished vote to a card row by filling in its time, choice-type label, title and
 * content. It then sets up a nested option list through a CcVoteItemAdapter, which it reuses only
 * when the row is rebound at the same position. Publish and delete clicks go to callbacks stored
 * by the two register methods, and delete first asks for confirmation in a dialog. Edit opens
 * CcCreateVoteActivity in edit mode. If a callback has not been registered, its click does
 * nothing.
 */
package com.dordenex.tcc.adapter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.activity.CcCreateVoteActivity
import com.aries.chat.model.VotesDetailsBean
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.manager.UserManager
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.CustomUiDialog
import com.dordenex.tcc.R
import com.dordenex.tcc.manager.CloudClassManager

class CcTeacherUnPublishVoteListAdapter : BaseQuickAdapter<VotesDetailsBean, BaseViewHolder>(R.layout.item_cc_teacher_vote) {
    /**
     * Stored by registerDelActionListener and called only from the dialog's confirm button, with
     * the adapter position at that moment.
     */
    var mDelListener: ((voteId: String, position: Int?) -> Unit)? = null
    /**
     * Stored by registerPublishActionListener and called through voteAction with the layout
     * position.
     */
    var mListener: ((voteId: String, position: Int?) -> Unit)? = null
    override fun convert(helper: BaseViewHolder?, item: VotesDetailsBean) {
        println(helper?.itemView)
        val tvTime: TextView? = helper?.getView(R.id.tv_time)
        val voteQuestion: TextView? = helper?.getView(R.id.vote_question)
        val voteContent: TextView? = helper?.getView(R.id.vote_content)
        val tvVoteType: TextView? = helper?.getView(R.id.tv_vote_type)
        val tvVotePersonSum: TextView? = helper?.getView(R.id.tv_vote_person_sum)
        val tvVoteAction: TextView? = helper?.getView(R.id.tv_vote_action)
        val tvUnsignStatistics: TextView? = helper?.getView(R.id.tv_unsign_statistics)
        val tvDelete: View? = helper?.getView(R.id.tv_delete)
        val ivEdit: View? = helper?.getView(R.id.tv_edit)
        val recyclerView: RecyclerView? = helper?.getView(R.id.recyclerView)
        recyclerView?.isFocusable = false
        helper?.getView<View>(R.id.vote_arrow)
        // Rows are recycled, so every bind resets visibility and text instead of relying on what a
        // previous item left behind.
        tvVoteAction?.visible(true)
        ivEdit?.visible(true)
        tvVoteAction?.text = "发布"
        tvUnsignStatistics?.visible(false)

        item.apply {
            // createTime is a string parsed with toLong, so a non-numeric value throws
            // NumberFormatException during binding.
            tvTime?.text = "发起时间：" + DateUtils.getFormatTimeByYearOrDay2(createTime.toLong())
            // A checkType of 0 gets the single-choice label, and any other value gets the
            // multiple-choice label.
            tvVoteType?.text = if (checkType == 0) {
                "单选"
            } else {
                "多选"
            }
            voteQuestion?.text = title
            voteContent?.text = content
            // The content line is hidden when the content is null or empty.
            voteContent?.visible(this.content.isNotNullOrEmpty())
            tvVotePersonSum?.visible(false)
        }

        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        // A recycled nested RecyclerView keeps its decorations, so adding one on every bind would
        // stack the 8dp spacing.
        if (recyclerView?.itemDecorationCount == 0)
            recyclerView?.addItemDecoration(
                    SpacesItemDecoration(0,
                            DensityUtil.dip2px(8f)))
        // This is null before the first bind, and the cast throws if some other adapter type is
        // attached.
        var adapter = recyclerView?.adapter as CcVoteItemAdapter?
        adapter?.clearOptionIds()
        // 仅当该条目上次绑定在同一位置时复用选项适配器
        val tag = helper?.itemView?.getTag(R.id.tvMessage)
        // For example, a row last tagged 3 and now bound at 5 gets a fresh adapter with
        // setNewData, while a rebind at 3 keeps its adapter and calls replaceData.
        if (tag != helper?.adapterPosition || adapter == null) {
            adapter = CcVoteItemAdapter()
            recyclerView?.adapter = adapter
            adapter.setNewData(item.options)
        } else {
            adapter?.replaceData(item.options)
        }
        println("" + helper?.adapterPosition + "--------" + helper?.itemView!!)
        // Stores the position as the reuse check for the next bind, with R.id.tvMessage serving
        // only as the tag key.
        helper?.itemView?.setTag(R.id.tvMessage, helper.adapterPosition)
        adapter?.canVote = item.canVote
        adapter?.canSeeOptionStat = item.canSeeOptionStat
        adapter?.canSeeOptionStatMessage = item.canSeeOptionStatMessage ?: ""
        adapter?.isCoach = false
        // A groupId that is not numeric becomes 0.
        adapter?.groupId = CloudClassManager.groupId.toIntOrNull() ?: 0
        adapter?.voteId = item.voteId
        adapter?.multiple = item.checkType == 1
        tvVoteAction?.setOnClickListener {
            // The !! throws if helper is null.
            voteAction(item.voteId, helper?.layoutPosition!!)
        }

        tvDelete?.setOnClickListener {
            // The delete callback fires only when R.id.iv_btn in the dialog is clicked.
            CustomUiDialog.Builder(mContext)
                    .setContentView(R.layout.dialog_cc_common)
                    .autoNegative(true)
                    .setCancelableAndOnTouchOutside(true, true)
                    .bindClickListener(R.id.iv_btn) { view ->
                        mDelListener?.invoke(item.voteId, helper?.adapterPosition)
                    }.build().run {
                        // This assumes dialog_cc_common holds a TextView with id tv_content, and
                        // the cast throws otherwise.
                        val contentView = findViewById<View>(R.id.tv_content) as TextView
                        contentView.text = "确定删除此条投票吗？"
                        show()
                    }
        }

        ivEdit?.setOnClickListener {
            val intent = Intent()
            intent.setClass(mContext, CcCreateVoteActivity::class.java)
            // CcCreateVoteActivity reads these extras by their string keys.
            intent.putExtra("voteid", item.voteId)
            // 1编辑
            intent.putExtra("vote_create_type", 1)
            intent.putExtra("groupIds", CloudClassManager.groupId)
            intent.putExtra("uuid", UserManager.getInstance().uid)
            intent.putExtra("user_name", UserManager.getInstance().userName)
            mContext.startActivity(intent)
        }
    }

    private fun voteAction(voteId: String, layoutPosition: Int) {
        mListener?.invoke(voteId, layoutPosition)
    }

    /**
     * Replaces any earlier publish listener, since only one is kept.
     */
    fun registerPublishActionListener(function: ((voteId: String, adapterPosition: Int?) -> Unit)) = function.let {
        mListener = it
    }

    /**
     * Replaces any earlier delete listener in the same way.
     */
    fun registerDelActionListener(function: ((voteId: String, adapterPosition: Int?) -> Unit)) = function.let {
        mDelListener = it
    }
}
