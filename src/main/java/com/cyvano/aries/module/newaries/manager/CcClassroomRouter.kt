/*
 * Routes a user into one cloud classroom, either an online live room or the offline
 * ClassroomActivity. Every public entry point ends in classroomRoute, which fetches the allowed
 * entrances, copies switch flags into both CloudClassManager objects, then opens one mode directly
 * or shows a two-button choice dialog. The online path fetches classroom detail to pick which
 * CloudClassManager launches; the offline button refreshes the status first. isCoach, status and
 * offlineDirectMode are mutable state read inside async callbacks, so they must be set before
 * classroomRoute is called.
 */
package com.cyvano.aries.module.newaries.manager

import android.content.Context
import com.aries.chat.model.ClassroomDetail
import com.aries.chat.service.ChatApi
import com.aries.common.manager.AManager
import com.aries.common.manager.AppRouterActivity
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.ClassroomActivity
import com.cyvano.aries.module.newaries.api.SchoolBagApi
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomType
import com.cyvano.aries.view.CustomUiDialog
import com.dordenex.applib.util.ActivityUtils
import com.dordenex.applib.util.AppUtils
import com.dordenex.applib.util.ThreadUtils
import com.dordenex.applib.util.ToastUtils
import com.dordenex.zscloudclass.api.LiveClassroomApi
import com.dordenex.zscloudclass.bean.IntLiveInfoDataBean
import com.dordenex.zscloudclass.manager.CloudClassManager

/**
 * 云课堂选择性跳转：双模式按钮 dialog + 仅线下模式 + 通过 joinRoomPowerAndReturnRole 解析身份。
 */
class CcClassroomRouter(
    val mContext: Context,
    val classRoomId: String,
    isCoach: Boolean,
    status: String
) {
    /**
     * Passed to both the dialog layout choice and every launch; jumpClassroomFromExternal
     * overwrites it from the server role before routing.
     */
    var isCoach: Boolean = isCoach
    var classRoomType = 0
    /**
     * Sent unchanged to ClassroomActivity unless startOfflineClassroomAfterCheckStatus replaces it
     * with the mapped server status.
     */
    var status: String = status
    /**
     * Once set by jumpOfflineClassroomDirect it is never cleared, so any later route on this
     * instance also skips the choice.
     */
    private var offlineDirectMode = false

    /**
     * The entrance list decides the branch: more than one entry shows the dialog, a single
     * "ONLINE" entry goes online, anything else opens the offline classroom.
     */
    private fun classroomRoute() {
        getClassroomTypeListServer(classRoomId, object : OnResult3Listener<SchoolbagClassroomType>() {
            override fun onSuccess(t: SchoolbagClassroomType?) {
                // Only a present but empty list stops here; a null result or null list falls
                // through with size 0 and a null pattern, which ends in the offline start.
                if (t?.entranceChooseList?.isEmpty() == true) return
                // Missing data means switching is not allowed.
                val canSwitchEntrance = t?.canSwitchEntrance ?: false
                CloudClassManager.showSwitchEntrance = (4 == classRoomType)
                CloudClassManager.canSwitchEntrance = (canSwitchEntrance)
                com.dordenex.tcc.manager.CloudClassManager.showSwitchEntrance = (4 == classRoomType)
                com.dordenex.tcc.manager.CloudClassManager.canSwitchEntrance = (canSwitchEntrance)
                // The flags above are still set before the direct offline start, so the classroom
                // screen sees them.
                if (offlineDirectMode) {
                    ClassroomActivity.start(mContext, isCoach, classRoomId, status)
                    return
                }
                val entranceChooseSize = t?.entranceChooseList?.size ?: 0
                // Read only when the list is non-null and non-empty; if size is 0 the list is null
                // here, so the null pattern leads to the offline branch.
                val pattern = t?.entranceChooseList?.get(0)
                if (entranceChooseSize > 1) {
                    // With no usable foreground screen the dialog has no host, so the main page is
                    // started and the dialog is deferred until it appears.
                    if (!AppUtils.isAppForeground() || ActivityUtils.getTopActivity() == null || ActivityUtils.getTopActivity() is AppRouterActivity) {
                        AManager.getInstance().startMain(mContext, -1)
                        // 等主页面就绪后再弹出选择框；未就绪时保留 IdleHandler 继续等待
                        ThreadUtils.getMainHandler().looper.queue.addIdleHandler {
                            if (ActivityUtils.getTopActivity() == null || ActivityUtils.getTopActivity() is AppRouterActivity) {
                                return@addIdleHandler true
                            }
                            CustomUiDialog.Builder(ActivityUtils.getTopActivity() as Context)
                                .setContentView(if (isCoach) R.layout.dialog_schoolbag_cc_teacher_choice else R.layout.dialog_schoolbag_cc_choice)
                                .matchWidth(true)
                                .setThemeResId(R.style.common_customDialog)
                                .autoNegative(true)
                                .bindClickListener(R.id.iv_online) { ensureJumpWhoRtc() }
                                .bindClickListener(R.id.iv_offline) { startOfflineClassroomAfterCheckStatus() }
                                .bindClickListener(R.id.iv_close) { }
                                .build().show()
                            // Returning false removes the IdleHandler, so the dialog is shown only
                            // once.
                            false
                        }
                        return
                    }
                    // Same dialog as the deferred one, shown at once on the current top activity.
                    CustomUiDialog.Builder(ActivityUtils.getTopActivity() as Context)
                        .setContentView(if (isCoach) R.layout.dialog_schoolbag_cc_teacher_choice else R.layout.dialog_schoolbag_cc_choice)
                        .matchWidth(true)
                        .setThemeResId(R.style.common_customDialog)
                        .autoNegative(true)
                        .bindClickListener(R.id.iv_online) { ensureJumpWhoRtc() }
                        .bindClickListener(R.id.iv_offline) { startOfflineClassroomAfterCheckStatus() }
                        .bindClickListener(R.id.iv_close) { }
                        .build().show()
                } else if (pattern == "ONLINE") {
                    ensureJumpWhoRtc()
                } else {
                    ClassroomActivity.start(mContext, isCoach, classRoomId, status)
                }
            }
        })
    }

    private fun ensureJumpWhoRtc() {
        val chatApi = HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<ClassroomDetail>() {
            override fun onSuccess(t: ClassroomDetail?) {
                // Only serverType 1 selects the tcc manager; a null detail or null open info falls
                // back to the other manager.
                if (t == null || t.tblClassRoomOpenDto == null || t.tblClassRoomOpenDto?.serverType != 1) {
                    CloudClassManager.lunch(mContext, isCoach, "1", classRoomId, "0")
                } else {
                    com.dordenex.tcc.manager.CloudClassManager.lunch(mContext, isCoach, "1", classRoomId, "0")
                }
            }
        })
        chatApi.classRoomDetail(UserManager.getInstance().uid, classRoomId)
    }

    /**
     * Maps the live status codes 0, 1 and 2 to "2", "1" and "3"; a null result or any other code
     * gives "-1".
     */
    private fun startOfflineClassroomAfterCheckStatus() {
        getClassroomStatusServer(classRoomId, object : OnResult3Listener<IntLiveInfoDataBean>() {
            override fun onSuccess(t: IntLiveInfoDataBean?) {
                // Stored in the field, so later launches from this instance reuse the refreshed
                // value.
                status = when (t?.result?.status) {
                    0 -> "2"
                    1 -> "1"
                    2 -> "3"
                    else -> "-1"
                }
                ClassroomActivity.start(mContext, isCoach, classRoomId, status)
            }
        })
    }

    fun jumpClassroom() = classroomRoute()

    /**
     * Asks the server whether this user may join on behalf of contactsUid and with which role
     * before routing.
     */
    fun jumpClassroomFromExternal(contactsUid: String) {
        val schoolBagApiService = HttpExplorer().getApiService(this, SchoolBagApi::class.java, object : OnResult3Listener<Map<String, String>>() {
            override fun onSuccess(t: Map<String, String>?) {
                // Only the exact string "true" admits the user; a null map shows a toast with null
                // text.
                if (t != null && t["joinRoom"] == "true") {
                    val userRole = t["userRole"]
                    // Any role other than "1", including a missing one, makes the user a
                    // non-coach.
                    isCoach = userRole == "1"
                    classroomRoute()
                } else {
                    ToastUtils.showShort(t?.get("toast"))
                }
            }
        })
        schoolBagApiService.joinRoomPowerAndReturnRole(UserManager.getInstance().uid, classRoomId, contactsUid)
    }

    fun jumpOfflineClassroomDirect() {
        offlineDirectMode = true
        classroomRoute()
    }

    private fun getClassroomTypeListServer(classRoomId: String, onResult3Listener: OnResult3Listener<SchoolbagClassroomType>) {
        val schoolBagApiService = HttpExplorer().getApiService(this, SchoolBagApi::class.java, onResult3Listener)
        schoolBagApiService.getClassroomTypeList(UserManager.getInstance().uid, classRoomId)
    }

    /**
     * Result arrives in onResult3Listener.
     */
    private fun getClassroomStatusServer(classRoomId: String, onResult3Listener: OnResult3Listener<IntLiveInfoDataBean>) {
        val liveClassroomApiService = HttpExplorer().getApiService(this, LiveClassroomApi::class.java, onResult3Listener)
        val uid = UserManager.getInstance().uid
        liveClassroomApiService.getIntLiveStatus(uid, classRoomId, "1")
    }
}
