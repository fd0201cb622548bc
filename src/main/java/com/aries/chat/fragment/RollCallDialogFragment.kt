/*
 * Shows a dialog whose text starts as 点名中… and is replaced by the called name when the backend
 * answers. The same answer sets rollCallId and sends the announcement. rollCallId and rollCallName
 * survive recreation through onSaveInstanceState, and onCreateDialog restores them instead of
 * creating a new roll call, so recreating the dialog calls nobody again. Subclasses override only
 * title, create, message and remove, while the flow stays here.
 */
package com.aries.chat.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.aries.chat.message.RollCallMessage
import com.aries.chat.model.RollCallBean
import com.aries.chat.service.ChatApi
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

/**
 * The 随机点名 tool of a class group (arguments uid, groupId), opened from the teacher's class tools: the
 * backend calls a member of the group at random, shown here and announced to the group with a
 * RollCallMessage (the rooms fetch it by its id); 撤回 removes the roll call.
 */
open class RollCallDialogFragment : DialogFragment() {

    /**
     * Empty until the backend answers; 撤回 does nothing while it is empty.
     */
    private var rollCallId = ""
    private var rollCallName: String? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("rollCallId", rollCallId)
        outState.putString("rollCallName", rollCallName)
    }

    /**
     * Read when the dialog is built, so a subclass override sets the title.
     */
    protected open val title = "随机点名"

    /**
     * The service arrives already bound to the listener in onCreateDialog, which receives the
     * reply.
     */
    protected open fun create(api: ChatApi, uid: String, groupId: String) {
        api.createRollCall(uid, groupId)
    }

    protected open fun message(rollCallId: String): MessageContent = RollCallMessage().also { it.randomRollCallId = rollCallId }

    protected open fun remove(groupId: String, rollCallId: String) {
        CommonClassroomPresenter(activity).removeRollCall(groupId, rollCallId, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val groupId = arguments?.getString("groupId") ?: ""
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage("点名中…")
            .setPositiveButton("关闭", null)
            .setNegativeButton("撤回") { _, _ -> if (rollCallId.isNotEmpty()) remove(groupId, rollCallId) }
            .create()
        // A restored dialog shows the saved name, or 点名中… if none had arrived, and sends no
        // request.
        if (savedInstanceState != null) {
            rollCallId = savedInstanceState.getString("rollCallId") ?: ""
            rollCallName = savedInstanceState.getString("rollCallName")
            rollCallName?.let { dialog.setMessage(it) }
            return dialog
        }
        create(HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<RollCallBean?>() {
            override fun onSuccess(t: RollCallBean?) {
                // A reply without an id leaves the dialog at 点名中… and announces nothing.
                rollCallId = t?.id ?: return
                rollCallName = t.name?.toString()
                dialog.setMessage(t.name)
                RongIM.getInstance().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP, message(rollCallId)), null, null, null)
            }
        }), arguments?.getString("uid") ?: "", groupId)
        return dialog
    }
}
