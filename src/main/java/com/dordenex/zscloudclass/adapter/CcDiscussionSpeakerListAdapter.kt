/*
 * Shows squad members as rows with an avatar and a two-line name, where the second line marks a
 * teacher, the local user or a member who has not joined. vhMap remembers which holder is
 * currently bound to each member id, and joinedMap keeps each member's join state, so outside
 * callbacks can restyle visible rows without rebinding. A join or leave event for a row that is
 * not on screen is only stored in joinedMap, and convert applies it at the next bind. remove drops
 * both map entries for the removed member.
 */
package com.dordenex.zscloudclass.adapter

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.aries.chat.model.SquadListData
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.zscloudclass.R
import com.lantalio.common.util.utils.LogCatUtil

@SuppressLint("SetTextI18n")
class CcDiscussionSpeakerListAdapter : BaseQuickAdapter<SquadListData.SquadMemberBean, BaseViewHolder>(R.layout.item_cc_discussion_list) {
    /**
     * Null means nobody is shown with the teacher title.
     */
    var teacherUid: Array<Int?>? = null
    var localUid:Int = 0
    private val vhMap = linkedMapOf<Int,BaseViewHolder>()
    private val joinedMap = hashMapOf<Int,Boolean>()

    override fun convert(helper: BaseViewHolder?, item: SquadListData.SquadMemberBean?) {
        LogCatUtil.ELog(TAG, "bind ${item?.userName} $helper")
        ViewUtils.intoUserIv(item?.userAvatar, helper?.getView(R.id.iv_avatar))
        // A recycled holder may still be mapped to the member it showed before, so that entry is
        // dropped and each holder stays mapped to one member only.
        vhMap.values.remove(helper!!)
        vhMap[item?.memberUserId!!] = helper
        val nameTv = helper.getView<TextView>(R.id.tv_name)
        nameTv.tag = item.memberUserId
        // A member with no recorded event counts as not joined.
        val hasJoined = joinedMap[item.memberUserId]?:false
        val userName = if (hasJoined) "${item.userName}" else "${item.userName}\n(未加入)"
        nameTv.text = userName
        // The teacher title replaces the not-joined text, and the local user's label ignores join
        // state.
        if (isTeacher(item.memberUserId)){
            nameTv.text = composeTeacherTitle(item.userName)
        }else if (item.memberUserId == localUid){
            nameTv.text = "${item.userName}\n(我)"
        }
    }

    /**
     * Example: for "Li" the builder holds "Li\n" (length 3), so start is 3 and the colour span
     * covers the appended label up to the end. The result is an immutable copy of the builder.
     */
    private fun composeTeacherTitle(userName: String): SpannedString {
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(userName).append("\n")
        val colorSpan = ForegroundColorSpan(0xFFFFA421.toInt())
        val start = stringBuilder.length
        stringBuilder.append("知识教练")
        stringBuilder.setSpan(colorSpan,start,stringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return SpannedString(stringBuilder)
    }

    /**
     * Only rows bound at least once are updated, and view_state is shown exactly for the members
     * whose ids are in the set. For example, with rows 5 and 7 and uid {7}, row 5 is hidden and
     * row 7 is shown.
     */
    fun notifyDiscussionAudioChange(uid:Set<Int>){
        LogCatUtil.ELog(TAG, "notifyDiscussionAudioChange " +
                "vhMap: ${vhMap.size} " +
                "uid: ${uid.size}")
        for (maps in vhMap){
            setViewStateChange(maps.value,uid.contains(maps.key))
        }
    }

    fun setViewStateChange(helper: BaseViewHolder?, visible: Boolean) {
        helper?.setVisible(R.id.view_state,visible)
    }

    fun notifyUserJoinOrLeaveChange(uid:Int, joined:Boolean){
        // The local user's row keeps its own label, so its join events are dropped.
        if (localUid == uid){
            return
        }
        joinedMap[uid] = joined
        val vh = vhMap[uid]
        setUserStateChange(vh,joined)
    }

    /**
     * The name and member id come from the row at the holder's current position, not from the uid
     * passed by the caller.
     */
    fun setUserStateChange(helper: BaseViewHolder?, joined: Boolean) {
        if (helper == null) return
        // -1: the holder is no longer bound to an adapter position
        if (helper.adapterPosition == -1)return
        val userName = data[helper.adapterPosition].userName
        LogCatUtil.ELog(TAG, "joined $userName $joined")
        joinedMap[data[helper.adapterPosition].memberUserId] = joined
        if (joined){
            helper.setText(R.id.tv_name,if (isTeacher(data[helper.adapterPosition].memberUserId)) composeTeacherTitle(userName) else userName)
        }else{
            helper.setText(R.id.tv_name,if (isTeacher(data[helper.adapterPosition].memberUserId)) composeTeacherTitle(userName) else "$userName\n(未加入)")
        }
    }

    private fun isTeacher(uuid: Int): Boolean {
        val teacherUid = teacherUid ?: return false
        return teacherUid.contains(uuid)
    }

    override fun remove(position: Int) {
        // The maps are cleared only for a valid index, but the base removal still runs for any
        // index.
        if (position in 0 until data.size){
            LogCatUtil.ELog(TAG, "onItemRangeRemoved $position $data[positionStart]")
            vhMap.remove(data[position].memberUserId)
            joinedMap.remove(data[position].memberUserId)
        }
        super.remove(position)
    }

    companion object{
        private const val TAG = "CcDiscussionSpeakerListAdapter"
    }
}
