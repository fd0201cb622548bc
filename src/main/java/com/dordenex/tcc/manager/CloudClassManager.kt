/*
 * Sets up and launches classroom pages for live and flipped teaching, and keeps the session state
 * in process-wide companion fields. Each launch method first records classRoomId, the business
 * type and the coach flag. It then asks the shared presenter for room data. On success it stores
 * the token and the group, chat-room and board ids, initialises the chat loader and the main
 * message dispatcher, and starts an activity with the room and whiteboard data as extras. lunch
 * checks the class status first and may fall back to a generic classroom page loaded by class
 * name; lunchDirect goes straight to the join-permission check; lunchTeacherPublish makes neither
 * check. Incoming messages fan out to every registered CcMessageDispatch through dispatchMsg, and
 * leave releases the helpers and clears the shared references.
 */
package com.dordenex.tcc.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.aries.common.bean.CommonUserInfoBean
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.tencent.teduboard.TEduBoardController
import com.tencent.trtc.TRTCCloud
import com.dordenex.applib.util.ReflectUtils
import com.dordenex.applib.util.ToastUtils
import com.dordenex.tcc.CcAudioPublishActivity
import com.dordenex.tcc.CcTeacherPublishActivity
import com.dordenex.tcc.CloudClassroomActivity
import com.dordenex.tcc.CloudTeacherClassroomActivity
import com.dordenex.tcc.api.LiveClassroomPresenter
import com.dordenex.tcc.bean.IntLiveInfoDataBean
import com.dordenex.tcc.bean.LiveClassroomInfoBean
import com.dordenex.tcc.util.TrtcUidUtil
import com.dordenex.tcc.viewmodel.CcActivityViewModel
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.LogCatUtil
import io.rong.imlib.model.Message

/**
 * 这是教学过程管理类，主要负责班级直播进入设置
 */
class CloudClassManager {
    /**
     * Everything lives in the companion, so one classroom session's state is shared process-wide.
     * A new launch overwrites the previous session's ids, and leave() clears only helpers and
     * references, not the ids.
     */
    companion object {
        val TAG: String = CloudClassManager::class.java.simpleName

        /**
         * One presenter serves every request made here: status, join permission, room info,
         * publish room info and group join. It is created on first use, and leave() calls
         * destroy() on it.
         */
        private val liveClassroomPresenter by lazy { LiveClassroomPresenter(null) }

        /**
         * 主页面消息分发器
         */
        private val messageDispatch by lazy { CcMessageDispatch() }

        /**
         * 消息分发处理器集合
         */
        private val messageDispatches: MutableSet<CcMessageDispatch> = mutableSetOf()

        /**
         * Each launch method sets this dispatcher's isCoach flag before making any request;
         * leave() releases it.
         */
        val cmdDispatch: CMDDispatch by lazy { CMDDispatch() }

        /**
         *课堂直播观众聊天室
         */
        var chatRoomId = "-1"

        /**
         * 白板聊天室ID
         */
        var boardRoomId: String = "202306"

        /**
         * 课堂直播课程ID（或翻转课堂classId）
         */
        var classRoomId: String = "-1"

        /**
         * 教学分类 1：直播 6：翻转课堂
         */
        var interactiveLiveBusinessType = "-1"

        /**
         * Every classroom launch path calls init() on this loader after chatRoomId has been
         * assigned; leave() releases it.
         */
        val chatLoader: ChatLoader by lazy { ChatLoader() }


        /*
          localUid：本地userId
          teacherUid: 老师UserId
        * */
        var localUid: Int? = 0

        /**
         * Filled from the room-info response, with '-1' when absent. The classroom launch paths
         * parse it with toInt(), so it must hold a decimal integer; the default '-1' becomes -1.
         */
        var groupId: String = "-1"


        var teacherUuid = arrayOf<Int>()

        //本地老师user_id
        var teacherUid: Array<String> = arrayOf()

        //是否开启音频
        var tempAudioEnable = true

        //排麦用户集合
        val mandateMemSet: MutableSet<Int> = HashSet()

        //整个房间的连麦权限
        val roomMicStatusEnableLiveData = MutableLiveData(true)

        val zixiStatusLiveData = MutableLiveData(false)

        val xiuxiStatusLiveData = MutableLiveData(false)

        var discussionStarted: Boolean = false

        /**
         * The lint suppression is needed because a static field holds an object that can keep a
         * Context alive. leave() sets this field, the view model and the board controller back to
         * null.
         */
        @SuppressLint("StaticFieldLeak")
        var globalRtcEngine: TRTCCloud? = null

        @SuppressLint("StaticFieldLeak")
        var ccActivityViewModel: CcActivityViewModel? = null

        @SuppressLint("StaticFieldLeak")
        var tBoardController: TEduBoardController? = null

        var teacherMap: Map<Int, CommonUserInfoBean>? = null

        var discussId: String = ""

        var classId = ""//老师classId , 直播 = classRoomId
        var appId = ""//appId

        /**
         * Defaults to 10. The setter keeps only positive values: assigning 5 stores 5, while
         * assigning 0 or -3 leaves the previous value in place.
         */
        var coinRate = 10
            set(value) {
                if (value > 0) {
                    field = value
                }

            }

        /**
         * Holds the token from the latest room-info response, or '' when the response has none.
         * Only 'empty' or 'received' is logged, never the token itself.
         */
        var interactiveLiveRoomToken: String = ""

        /**
         * 启动课堂
         * @param context activity
         * @param isCoach 是否老师角色
         * @param businessId 教学业务id
         * @param interactiveLiveBusinessType 业务类型 1=课堂直播  6=翻转课堂
         * @param tokenRole 业务类型, 0:观众,1:老师,2:助教
         * @param status 1=上课中 其他非上课状态
         */
        @JvmStatic
        fun lunch(
            context: Context,
            isCoach: Boolean,
            interactiveLiveBusinessType: String = "1",
            businessId: String,
            tokenRole: String = "0",
            status: String = "-1"
        ) {
            // The business id, type and role are stored before the first request, so the callbacks
            // and any later startClassroomActivity(context, isCoach, status, isKickOut) call read
            // this session's values. The status query's skipType then picks between the generic
            // classroom page and the permission, room-info and classroom-page chain.
            classRoomId = businessId
            this.interactiveLiveBusinessType = interactiveLiveBusinessType
            cmdDispatch.isCoach = isCoach
            liveClassroomPresenter.getIntLiveStatus(
                businessId,
                interactiveLiveBusinessType,
                object :
                    OnResult3Listener<IntLiveInfoDataBean>() {

                    override fun onSuccess(intLiveInfo: IntLiveInfoDataBean?) {
                        /**
                         * 0=可进入(未上课)
                         * 1=可进入(上课中)
                         * 2=老师无权限
                         * 3=课程不存在
                         * 20=可请求加入房间接口判断是够可以进入答疑诊室
                         *  */
                        val skipType = intLiveInfo?.result?.skipType
                        // Only skipType 0, 1, 2 and 3 open the classroom page at once, and 20 goes on
                        // to the join-permission check. Null or any other value starts nothing
                        // and calls no error path.
                        if (skipType == 0 || skipType == 1 || skipType == 2 || skipType == 3) {
                            // skipType is passed as status, so startClassroomActivity uses it
                            // directly as the page status and never maps result.status here; for
                            // example, skipType 1 gives the status extra '1'.
                            startClassroomActivity(
                                context,
                                isCoach,
                                businessId,
                                intLiveInfo,
                                intLiveInfo?.result?.skipType!!
                            )
                        } else if (skipType == 20) {
                            // The role code for the permission check is '1' for a coach and '2'
                            // otherwise. This is a different scheme from tokenRole, which uses 0,
                            // 1 and 2.
                            liveClassroomPresenter?.joinRoomPower(businessId,
                                interactiveLiveBusinessType,
                                if (isCoach) "1" else "2",
                                object : OnResult3Listener<Map<String, String>>() {
                                    override fun onSuccess(t: Map<String, String>?) {
                                        // Entry is granted only when the map holds the exact
                                        // string 'true'. A null map, a missing key or any other
                                        // value goes to the else branch.
                                        if (t?.get("joinRoom") == "true") {
                                            // The uid of the signed-in user comes from
                                            // UserManager, and tokenRole is passed through
                                            // unchanged.
                                            liveClassroomPresenter.getIntLiveRoomInfo(
                                                UserManager.getInstance().uid,
                                                interactiveLiveBusinessType,
                                                businessId,
                                                tokenRole,
                                                object : OnResult3Listener<LiveClassroomInfoBean>() {

                                                    // This listener overrides only onSuccess.
                                                    override fun onSuccess(t: LiveClassroomInfoBean?) {

                                                        val result = t?.result
                                                        interactiveLiveRoomToken =
                                                            t?.result?.interactiveLiveRoomToken
                                                                ?: ""
                                                        LogCatUtil.ELog("tcc-interactiveLiveRoomToken",
                                                            if (interactiveLiveRoomToken.isEmpty()) "empty" else "received")
                                                        /**
                                                         * 加入小组分组 老师需要发送分组消息
                                                         */
                                                        groupId = result?.groupId ?: "-1"

                                                        // The type is 1 for a coach and 0 otherwise. With no
                                                        // groupId in the response, groupId is '-1' and
                                                        // joinGroup receives -1.
                                                        joinGroup(if (isCoach) 1 else 0,
                                                            groupId.toInt())
                                                        //获取聊天室id
                                                        chatRoomId = result?.chatRoomId ?: "-1"
                                                        //白板聊天室ID
                                                        boardRoomId =
                                                            result?.whiteBoardChatRoomId ?: ""
                                                        // A missing appId becomes '' rather than null, so
                                                        // readers of the field never see null.
                                                        appId = result?.appId ?: ""
                                                        //更新聊天室信息
                                                        chatLoader.init()

                                                        // messageDispatches is a set, so re-adding the same
                                                        // messageDispatch on a later launch keeps a single
                                                        // entry. It is registered before init so it takes
                                                        // part in dispatchMsg from the start.
                                                        messageDispatches.add(messageDispatch)
                                                        // The dispatcher receives the string groupId, not
                                                        // the parsed Int used for joinGroup.
                                                        messageDispatch?.init(groupId)
                                                        // Holds the whiteboard connection data. When it is
                                                        // null, every board extra below is put as null.
                                                        val config = result?.whiteBoardOpenDto
                                                        // Coaches get the teacher classroom and everyone
                                                        // else gets the student classroom.
                                                        val intent =
                                                            Intent(context, if (isCoach) CloudTeacherClassroomActivity::class.java else CloudClassroomActivity::class.java)
                                                        intent?.apply {
                                                            // Extras are looked up by these exact key strings,
                                                            // so the key names and value types must stay in step
                                                            // with the page that reads them.
                                                            putExtra("currentUserId",
                                                                result?.currentUserId)
                                                            putExtra("channelName",
                                                                result?.channelName)
                                                            putExtra("uToken", result?.uToken)

                                                            putExtra("name", result?.name)
                                                            // 'uId' carries currentUid, while 'currentUserId'
                                                            // above carries currentUserId; these are separate
                                                            // response fields.
                                                            putExtra("uId", result?.currentUid)
                                                            putExtra("appId", result?.appId)
                                                            putExtra("videoWh", result?.videoWh)
                                                            putExtra("model", result?.model)

                                                            //白板连接信息传入
                                                            putExtra("roomUuid", config?.roomUuid)

                                                            // The board extras are the room uuid, room token,
                                                            // sdk token, role and the board's own appId, which
                                                            // is distinct from the 'appId' extra above.
                                                            putExtra("roomToken",
                                                                config?.roomToken)

                                                            putExtra("sdkToken", config?.sdkToken)
                                                            putExtra("tokenRole",
                                                                config?.tokenRole)
                                                            putExtra("whiteBoardAppId", config?.appId)

                                                            putExtra("isCoach", isCoach)
                                                            // Stored in the companion before startActivity.
                                                            // TrtcUidUtil receives the same id as an Int, or -1
                                                            // when currentUserId is null; for example, 1005
                                                            // stays 1005.
                                                            localUid = result?.currentUserId //本地id
                                                            TrtcUidUtil.localUid =
                                                                (localUid)?.toInt() ?: -1
                                                            // A Context that is not an Activity can only start
                                                            // an activity with this flag, so lunch works from
                                                            // any context.
                                                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                            context?.startActivity(this)
                                                        }
                                                    }

                                                })
                                        } else {
                                            // Shows the server's toast text, or '' when the map
                                            // has no 'toast' key. It then still opens the generic
                                            // classroom page with status 20, because skipType had
                                            // to be 20 to reach this branch.
                                            ToastUtils.showShort(t?.get("toast") ?: "")
                                            startClassroomActivity(
                                                context,
                                                isCoach,
                                                businessId,
                                                intLiveInfo,
                                                intLiveInfo?.result?.skipType!!
                                            )
                                        }
                                    }

                                    override fun onError() {
                                        // A failed permission request sends the user to the main
                                        // screen, passing -1.
                                        AManager.getInstance().startMain(context, -1)
                                    }

                                })
                        }
                    }

                    override fun onError() {
                        // A failed status query also goes to the main screen, so either failure
                        // leaves the classroom flow.
                        AManager.getInstance().startMain(context, -1)
                    }
                })

        }
        /**
         * Runs the same permission, room-info and launch sequence as the skipType 20 path of
         * lunch, but without the status query. A denied permission only shows the toast and opens
         * nothing.
         */
        @JvmStatic
        fun lunchDirect(
            context: Context,
            isCoach: Boolean,
            interactiveLiveBusinessType: String = "1",
            businessId: String,
            tokenRole: String = "0",
            status: String = "-1"
        ) {
            classRoomId = businessId
            this.interactiveLiveBusinessType = interactiveLiveBusinessType
            cmdDispatch.isCoach = isCoach
            liveClassroomPresenter?.joinRoomPower(businessId,
                interactiveLiveBusinessType,
                if (isCoach) "1" else "2",
                object : OnResult3Listener<Map<String, String>>() {
                    override fun onSuccess(t: Map<String, String>?) {
                        // As in lunch, only the exact string 'true' grants entry.
                        if (t?.get("joinRoom") == "true") {
                            liveClassroomPresenter.getIntLiveRoomInfo(
                                UserManager.getInstance().uid,
                                interactiveLiveBusinessType,
                                businessId,
                                tokenRole,
                                object : OnResult3Listener<LiveClassroomInfoBean>() {

                                    override fun onSuccess(t: LiveClassroomInfoBean?) {

                                        val result = t?.result
                                        interactiveLiveRoomToken =
                                            t?.result?.interactiveLiveRoomToken
                                                ?: ""
                                        LogCatUtil.ELog("tcc-interactiveLiveRoomToken",
                                            if (interactiveLiveRoomToken.isEmpty()) "empty" else "received")
                                        /**
                                         * 加入小组分组 老师需要发送分组消息
                                         */
                                        groupId = result?.groupId ?: "-1"

                                        // The coach joins with type 1 and others with 0; groupId
                                        // must parse as an Int.
                                        joinGroup(if (isCoach) 1 else 0,
                                            groupId.toInt())
                                        //获取聊天室id
                                        chatRoomId = result?.chatRoomId ?: "-1"
                                        //白板聊天室ID
                                        boardRoomId = result?.whiteBoardChatRoomId ?: ""
                                        appId = result?.appId ?: ""
                                        //更新聊天室信息
                                        chatLoader.init()

                                        messageDispatches.add(messageDispatch)
                                        messageDispatch?.init(groupId)
                                        val config = result?.whiteBoardOpenDto
                                        // Chooses the teacher or student classroom exactly as
                                        // lunch does.
                                        val intent = Intent(context, if (isCoach) CloudTeacherClassroomActivity::class.java else CloudClassroomActivity::class.java)
                                        intent?.apply {
                                            putExtra("currentUserId", result?.currentUserId)
                                            putExtra("channelName", result?.channelName)
                                            putExtra("uToken", result?.uToken)

                                            putExtra("name", result?.name)
                                            putExtra("uId", result?.currentUid)
                                            putExtra("appId", result?.appId)
                                            putExtra("videoWh", result?.videoWh)
                                            putExtra("model", result?.model)

                                            //白板连接信息传入
                                            putExtra("roomUuid", config?.roomUuid)

                                            putExtra("roomToken", config?.roomToken)

                                            putExtra("sdkToken", config?.sdkToken)
                                            putExtra("tokenRole", config?.tokenRole)
                                            putExtra("whiteBoardAppId", config?.appId)

                                            putExtra("isCoach", isCoach)
                                            localUid = result?.currentUserId //本地id
                                            // Set to -1 when the response has no currentUserId.
                                            TrtcUidUtil.localUid = (localUid)?.toInt() ?: -1
                                            // Started without FLAG_ACTIVITY_NEW_TASK, unlike
                                            // lunch, so the context should be an Activity and the
                                            // page joins the caller's task.
                                            context?.startActivity(this)
                                        }
                                    }

                                })
                        } else {
                            // A denied entry ends here: the toast is shown and, unlike lunch, no
                            // fallback page opens.
                            ToastUtils.showShort(t?.get("toast") ?: "")
                        }
                    }

                    override fun onError() {
                        // A failed permission request falls back to the main screen.
                        AManager.getInstance().startMain(context, -1)
                    }
                })

        }

        /**
         * 启动老师推流
         * @param context activity
         * @param isCoach 是否老师角色
         * @param businessId 教学业务id
         * @param interactiveLiveBusinessType 业务类型 1=课堂直播  6=翻转课堂
         * @param tokenRole 业务类型, 0:观众,1:老师,2:助教
         * @param status 1=上课中 其他非上课状态
         * @param publishType 1：老师演示 2：老师音频
         */
        @JvmStatic
        fun lunchTeacherPublish(
            context: Context,
            isCoach: Boolean,
            businessId: String,
            interactiveLiveBusinessType: String = "1",
            tokenRole: String = "0",
            status: String = "-1",
            publishType:String = "-1"
        ) {
            // Requests room info through getIntLiveRoomInfo2 with no status or permission check,
            // then opens a publish page. Unlike the classroom launches, it joins no group, leaves
            // boardRoomId and appId untouched and does not update TrtcUidUtil.
            classRoomId = businessId
            this.interactiveLiveBusinessType = interactiveLiveBusinessType
            cmdDispatch.isCoach = isCoach
            liveClassroomPresenter.getIntLiveRoomInfo2(
                UserManager.getInstance().uid,
                interactiveLiveBusinessType,
                businessId,
                tokenRole,
                object : OnResult3Listener<LiveClassroomInfoBean>() {

                    override fun onSuccess(t: LiveClassroomInfoBean?) {
                        interactiveLiveRoomToken =
                            t?.result?.interactiveLiveRoomToken ?: ""
                        LogCatUtil.ELog("tcc-interactiveLiveRoomToken",
                            if (interactiveLiveRoomToken.isEmpty()) "empty" else "received")
                        val result = t?.result
                        groupId = result?.groupId ?: "-1"

                        //获取聊天室id
                        chatRoomId = result?.chatRoomId ?: "-1"
                        //更新聊天室信息
                        chatLoader.init()

                        messageDispatches.add(messageDispatch)
                        messageDispatch?.init(groupId)
                        val config = result?.whiteBoardOpenDto
                        // Opens CcTeacherPublishActivity by default. Only publishType '2' switches
                        // to CcAudioPublishActivity; '1', the default '-1' and any other value
                        // keep the default page.
                        var intent = Intent(context, CcTeacherPublishActivity::class.java)
                        if (publishType == "2") {
                            intent = Intent(context, CcAudioPublishActivity::class.java)
                        }
                        intent?.apply {
                            putExtra("currentUserId", result?.currentUserId)
                            putExtra("channelName", result?.channelName)
                            putExtra("uToken", result?.uToken)

                            putExtra("name", result?.name)
                            putExtra("uId", result?.currentUid)
                            putExtra("appId", result?.appId)
                            putExtra("videoWh", result?.videoWh)
                            putExtra("model", result?.model)

                            //白板连接信息传入
                            putExtra("roomUuid", config?.roomUuid)

                            putExtra("roomToken",
                                config?.roomToken)

                            putExtra("sdkToken", config?.sdkToken)
                            putExtra("tokenRole",
                                config?.tokenRole)
                            putExtra("whiteBoardAppId", config?.appId)

                            putExtra("isCoach", isCoach)
                            localUid = result?.currentUserId //本地id
                            // No FLAG_ACTIVITY_NEW_TASK is added here either, so the context
                            // should be an Activity.
                            context?.startActivity(this)
                        }
                    }

                })

        }

        /**
         * Opens the generic classroom page, whose class is resolved by name at runtime.
         * Class.forName throws ClassNotFoundException if no class with that name is present.
         */
        private fun startClassroomActivity(
            context: Context,
            isCoach: Boolean,
            businessId: String,
            intLiveInfo: IntLiveInfoDataBean?,
            status: Int = -1
        ) {
            val intent = Intent(context,
                Class.forName("com.cyvano.aries.module.classroomcenter.ClassroomActivity"))
            intent.apply {
                putExtra("isCoach", isCoach)
                putExtra("classRoomId", businessId)
                putExtra("interactiveLiveBusinessType", interactiveLiveBusinessType)
                // onLineClassMode is always true for this page.
                putExtra("onLineClassMode", true)
                /**
                 * 0=未开课
                 * 1=开课中
                 * 2=下课
                 * 3=已结课  (待定)
                 */
                val pageStatus = if (status.toString() != "-1") status.toString() else {
                    // The page status is derived from result.status only when status is -1: 0
                    // gives '2', 1 gives '1', 2 gives '3', and null or anything else gives '-1'.
                    // Any other status is used as it is; for example, 3 gives '3' and 20 gives
                    // '20'.
                    when (intLiveInfo?.result?.status) {
                        0 -> "2"
                        1 -> "1"
                        2 -> "3"
                        else -> "-1"
                    }
                }
                putExtra("status", pageStatus)
            }
            // This flag lets a non-Activity context start the page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Reopens the classroom page after a launch. It reads classRoomId and
         * interactiveLiveBusinessType from the companion, so it must run after a launch has set
         * them. It passes the status string unchanged, adds isKickOut, and adds no NEW_TASK flag,
         * so the context should be an Activity.
         */
        fun startClassroomActivity(
            context: Context,
            isCoach: Boolean,
            status: String,
            isKickOut: Boolean
        ) {
            val intent = Intent(context,
                Class.forName("com.cyvano.aries.module.classroomcenter.ClassroomActivity"))
            intent.apply {
                putExtra("isCoach", isCoach)
                putExtra("classRoomId", classRoomId)
                putExtra("interactiveLiveBusinessType", interactiveLiveBusinessType)
                putExtra("onLineClassMode", true)
                putExtra("isKickOut", isKickOut)
                putExtra("status", status)
            }
            context.startActivity(intent)
        }

        fun startClassroomActivityWithMode(
            context: Context,
            isCoach: Boolean,
            status: String,
            isKickOut: Boolean,
            onLineClassMode: Boolean
        ) {
            // Invokes a static method named start on the classroom page class through reflection,
            // with context, isCoach, the companion's classRoomId and status, instead of building
            // an Intent here.
            ReflectUtils.reflect("com.cyvano.aries.module.classroomcenter.ClassroomActivity")
                .method("start", context, isCoach, classRoomId, status)
        }

        /**
         * Returns the shared main dispatcher, creating it on the first call; the launch paths
         * register and init this same instance.
         */
        fun getMainMessageDispatch(): CcMessageDispatch {
            return messageDispatch
        }

        /**
         * Forwards one message to every registered dispatcher in turn; with none registered,
         * nothing happens.
         */
        fun dispatchMsg(message: Message) {
            messageDispatches.forEach {
                it.dispatchMsg(message)
            }
        }

        fun addMessageDispatch(ccMessageDispatch: CcMessageDispatch) {
            // The set ignores a dispatcher that is already registered.
            messageDispatches.add(ccMessageDispatch)
        }

        fun removeMessageDispatch(ccMessageDispatch: CcMessageDispatch) {
            // Removing a dispatcher that is not registered does nothing.
            messageDispatches.remove(ccMessageDispatch)
        }

        /**
         * 加入小组
         *
         * @param type
         * @param groupId
         */
        private fun joinGroup(type: Int, groupId: Int) {
            // Receives type 1 for a coach and 0 otherwise, together with the parsed group id, from
            // the classroom launch paths.
            liveClassroomPresenter.userJoinGroup(type, groupId)
        }

        /**
         * 离开教室
         *
         */
        fun leave() {
            // Tears down in this order: the presenter, then the command and chat helpers, then
            // each registered dispatcher. Each dispatcher is released before the set is emptied,
            // so none remains to receive dispatchMsg.
            liveClassroomPresenter.destroy()
            cmdDispatch.release()
            chatLoader.release()
            messageDispatches.forEach {
                it.release()
            }
            messageDispatches.clear()
            // Dropping these references keeps the engine, view model and board controller from
            // being held past the session.
            globalRtcEngine = null
            ccActivityViewModel = null
            tBoardController = null
            // Emptied so that the next session starts with no users waiting for the mic.
            mandateMemSet.clear()
        }

        @Suppress("NAME_SHADOWING")
        var videoEnable: Boolean
            get() {
                // The key joins the prefix, the current uid and classRoomId without separators;
                // for example, uid '42' and room '7' give 'SP_CC_VIDEO_SETTING427'. A key that was
                // never written reads as true, and the result follows whatever classRoomId
                // currently holds.
                val enable = PreferenceHelper.getBoolean(
                    "SP_CC_VIDEO_SETTING"
                            + UserManager.getInstance().uid + classRoomId, true)
                return enable
            }
            set(enable) {
                // Writes under the same key, so the setting applies only to this user in this
                // room.
                PreferenceHelper.setBoolean(
                    "SP_CC_VIDEO_SETTING"
                            + UserManager.getInstance().uid + classRoomId, enable)
            }

        @Suppress("NAME_SHADOWING")
        var audioEnable: Boolean
            get() {
                // Uses the same key scheme as videoEnable with the audio prefix, and defaults to
                // true.
                val enable = PreferenceHelper.getBoolean("SP_CC_AUDIO_SETTING"
                        + UserManager.getInstance().uid + classRoomId, true)
                return enable
            }
            set(enable) {
                // Stored per user and classRoomId, like the video setting.
                PreferenceHelper.setBoolean("SP_CC_AUDIO_SETTING"
                        + UserManager.getInstance().uid + classRoomId, enable)
            }

        @Suppress("NAME_SHADOWING")
        var speakerEnable: Boolean
            get() {
                // Uses the same key scheme with the speaker prefix, and defaults to true when
                // never written.
                val enable = PreferenceHelper.getBoolean("SP_CC_SPEAKER_SETTING"
                        + UserManager.getInstance().uid + classRoomId, true)
                return enable
            }
            set(enable) {
                // Writes under the same per-user, per-room speaker key that the getter reads.
                PreferenceHelper.setBoolean("SP_CC_SPEAKER_SETTING"
                        + UserManager.getInstance().uid + classRoomId, enable)
            }

        /**
         * 判断班级群聊流程是否显示按钮权限
         * */
        /**
         * 判断班级群聊流程是否显示切换入口的按钮（往届公开课为“班级群聊");
         * */
        var showSwitchEntrance = false
        var canSwitchEntrance = false
    }

}
