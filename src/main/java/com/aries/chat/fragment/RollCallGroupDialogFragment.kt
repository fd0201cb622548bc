package com.aries.chat.fragment

import com.aries.chat.message.RollCallGroupMessage
import com.aries.chat.service.ChatApi
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import io.rong.imlib.model.MessageContent

/**
 * The 小组点名 tool of a class group (arguments uid, groupId, classroomId), opened from the teacher's
 * class tools: as 随机点名, but the backend calls a team of the classroom, announced with a
 * RollCallGroupMessage.
 */
class RollCallGroupDialogFragment : RollCallDialogFragment() {

    override val title = "小组点名"

    override fun create(api: ChatApi, uid: String, groupId: String) {
        api.createRollCallForGroup(uid, groupId, arguments?.getString("classroomId") ?: "")
    }

    override fun message(rollCallId: String): MessageContent = RollCallGroupMessage().also { it.randomRollCallId = rollCallId }

    override fun remove(groupId: String, rollCallId: String) {
        CommonClassroomPresenter(activity).removeRollCallForGroup(rollCallId, null)
    }
}
