/*
 * Shows squad members with avatar and a name label that marks teachers, the local user, and
 * members who have not joined. Each bound view holder is cached by member uid in vhMap, so audio
 * and join/leave events can update a row in place without rebinding. joinedMap remembers join
 * state, so a later convert shows the same label. teacherUid and localUid are read during binding,
 * so they need to be set before rows are bound.
 */
package com.dordenex.tcc.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.aries.chat.model.SquadListData
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.tcc.R
import com.lantalio.common.util.utils.LogCatUtil

class CcDiscussionSpeakerListAdapter :
    BaseQuickAdapter<SquadListData.SquadMemberBean, BaseViewHolder>(R.layout.item_cc_discussion_list) {

    /**
     * 上麦的老师们
     */
    var teacherUid: Array<Int>? = null

    /**
     * 自己的uid
     */
    var localUid = 0

    /**
     * uid -> vh缓存
     */
    private val vhMap = mutableMapOf<Int, BaseViewHolder>()

    /**
     * uid -> 状态缓存
     */
    private val joinedMap = hashMapOf<Int, Boolean>()

    override fun convert(helper: BaseViewHolder?, item: SquadListData.SquadMemberBean?) {
        LogCatUtil.ELog(TAG, "bind ${item?.userName} ${helper}")
        ViewUtils.intoUserIv(item?.userAvatar, helper?.getView<ImageView>(R.id.iv_avatar))
        // 此时去缓存vh，后续通过uid为key找到
        vhMap.values.remove(helper!!)
        vhMap[item!!.memberUserId] = helper
        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.tag = item.memberUserId

        // A uid missing from joinedMap counts as not joined and gets the "(未加入)" suffix.
        if (joinedMap[item.memberUserId] == true) {
            tvName.text = item?.userName.toString()
        } else {
            tvName.text = "${item.userName}\n(未加入)"
        }
        // These labels override the join label. The teacher check comes first, so a local user who
        // is also a teacher shows the teacher title.
        if (isTeacher(item.memberUserId)) {
            tvName.text = composeTeacherTitle(item.userName)
        } else if (item.memberUserId == localUid) {
            tvName.text = "${item.userName}\n(我)"
        }
    }

    /**
     * 小组发言者改变
     */
    fun notifyDiscussionAudioChange(uid: Set<Int>) {
        LogCatUtil.ELog(TAG, "notifyDiscussionAudioChange vhMap: ${vhMap.size} uid: ${uid.size}")
        // Only rows with a cached holder are updated. The state view is shown exactly when that
        // row's uid is in the speaking set.
        vhMap.forEach {
            setViewStateChange(it.value, uid.contains(it.key))
        }
    }

    /**
     * 用户登入/登出
     */
    fun notifyUserJoinOrLeaveChange(uid: Int, joined: Boolean) {
        // The local user's label always comes from the "(我)" branch in convert, so join events for
        // it are dropped.
        if (localUid == uid) {
            return
        }
        // Stored even when the row is not bound, so convert applies it later.
        joinedMap[uid] = joined
        val vh = vhMap[uid]
        setUserStateChange(vh, joined)
    }

    fun setUserStateChange(helper: BaseViewHolder?, joined: Boolean) {
        if (helper == null) return
        // -1 means the holder is no longer at an adapter position, so its data cannot be looked
        // up.
        if (helper.adapterPosition == -1) return
        // The label and uid come from the item currently at the holder's position, not from the
        // uid the caller passed.
        val userName = data[helper.adapterPosition].userName
        LogCatUtil.ELog(TAG, "joined $userName $joined")
        joinedMap[data[helper.adapterPosition].memberUserId] = joined
        // Teacher rows keep the teacher title whether joined or not.
        if (joined) {
            helper.setText(
                R.id.tv_name,
                if (isTeacher(data[helper.adapterPosition].memberUserId)) composeTeacherTitle(
                    userName!!
                ) else userName)
        } else {
            helper.setText(
                R.id.tv_name,
                if (isTeacher(data[helper.adapterPosition].memberUserId)) composeTeacherTitle(
                    userName!!
                ) else "${userName}\n(未加入)")
        }
    }

    fun setViewStateChange(helper: BaseViewHolder?, visible: Boolean) {
        if (helper == null) return
        helper.setVisible(R.id.view_state, visible)
    }

    private fun isTeacher(uuid: Int): Boolean {
        return teacherUid?.contains(uuid) ?: false
    }

    private fun composeTeacherTitle(userName: String): SpannedString {
        val span = SpannableStringBuilder()
        span.append(userName).append("\n")
        val colorSpan = ForegroundColorSpan(0XFFFFA421.toInt())
        val start = span.length
        span.append("知识教练")
        // INCLUSIVE_EXCLUSIVE colours only the appended suffix, from start to the end of the text.
        // Wrapping it in SpannedString returns an immutable copy.
        span.setSpan(colorSpan, start, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return SpannedString(span)
    }

    override fun remove(position: Int) {
        // Cache entries are removed before super.remove, while position still refers to the
        // removed item. An out-of-range position skips cleanup but is still passed to super.
        if (position in 0 until data.size) {
            LogCatUtil.ELog(TAG, "onItemRangeRemoved ${position} ${data}[positionStart]")
            vhMap.remove(data[position].memberUserId)
            joinedMap.remove(data[position].memberUserId)
        }
        super.remove(position)
    }

    companion object {
        private val TAG = "tcc-CcDiscussionSpeakerListAdapter"
    }
}
