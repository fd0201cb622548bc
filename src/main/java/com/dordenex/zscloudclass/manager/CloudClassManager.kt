/*
 * Keeps process-wide state for a live cloud classroom and provides the calls that enter, run and
 * leave it. Each launch entry point first stores the room id, business type and coach flag. It
 * then asks LiveClassroomPresenter for room data through callbacks. When the room info arrives, it
 * copies tokens and group and chat room ids into the companion fields, registers the main message
 * dispatcher and starts an activity with the room data as extras. Incoming messages fan out
 * through dispatchMsg to every registered CcMessageDispatch. leave() releases the shared helpers
 * and empties the dispatcher set until the next launch registers again.
 */
package com.dordenex.zscloudclass.manager

import android.content.Context
import android.content.Intent
import com.aries.common.bean.CommonUserInfoBean
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.dordenex.applib.util.ReflectUtils
import com.dordenex.applib.util.ToastUtils
import com.dordenex.zscloudclass.CCFloatingPlayService
import com.dordenex.zscloudclass.CcTeacherPublishActivity
import com.dordenex.zscloudclass.CloudClassroomActivity
import com.dordenex.zscloudclass.api.LiveClassroomPresenter
import com.dordenex.zscloudclass.bean.IntLiveInfoDataBean
import com.dordenex.zscloudclass.bean.LiveClassroomInfoBean
import com.dordenex.zscloudclass.viewmodel.CcActivityViewModel
import com.lantalio.common.util.utils.LogCatUtil
import io.agora.rtc.RtcEngine
import io.rong.imlib.model.Message
import kotlin.jvm.JvmStatic

/**
 * All state and methods live in the companion object, so callers use the class without instances
 * and every field is shared by whichever screens touch it.
 */
class CloudClassManager{

    companion object{
        val TAG = CloudClassManager::class.java.simpleName

        /**
         * Created on first use and kept for the whole process. Every presenter call in this object
         * goes through this one instance, including destroy() in leave().
         */
        private val liveClassroomPresenter by lazy { LiveClassroomPresenter(null) }

        /**
         * The main dispatcher. Each launch adds it to messageDispatches and initialises it with
         * the room's group id. getMainMessageDispatch hands out this same instance.
         */
        private val messageDispatch by lazy { CcMessageDispatch() }

        /**
         * Holds the dispatchers that dispatchMsg feeds. leave() releases each one and then clears
         * the set.
         */
        private val messageDispatches = mutableSetOf<CcMessageDispatch>()

         /**
          * Each launch sets its isCoach before any network request, and leave() releases it.
          */
         val cmdDispatch by lazy { CMDDispatch() }

        /**
         * Holds "-1" until room info arrives, and goes back to "-1" when a response carries no
         * chat room id. leave() does not reset it.
         */
        var chatRoomId = "-1"

        /**
         * Set to businessId at the start of every launch, before any reply, so the public
         * startClassroomActivity variants and startClassroomActivityWithMode use the last launched
         * room.
         */
        var classRoomId = "-1"

        /**
         * The launch methods assign it with the class-qualified name because their parameter of
         * the same name shadows this field.
         */
        var interactiveLiveBusinessType = "-1"

        /**
         * Empty until room info arrives. The launches log only "empty" or "received", so the token
         * value itself is not written to the log.
         */
        var interactiveLiveRoomToken = ""

        /**
         * Each launch calls init() on it once room info arrives, and leave() releases it.
         */
        val chatLoader by lazy { ChatLoader() }

        var teacherMap:Map<Int,CommonUserInfoBean>?=null

        /**
         * leave() sets this back to null.
         */
        var ccActivityViewModel :CcActivityViewModel?=null

        /**
         * Taken from the room info's currentUserId just before the classroom activity starts. It
         * becomes null if the response lacks that id.
         */
        var localUid:Int? = 0

         /**
          * leave() drops this reference by setting it to null.
          */
         var globalRtcEngine: RtcEngine?=null

        /**
         * Holds "-1" until room info arrives. The launches pass it to messageDispatch.init as text
         * and to joinGroup through toInt(). A missing id therefore becomes joinGroup(type, -1).
         */
        var groupId = "-1"

        // Always reported as enabled; assignments are ignored
        var audioEnable: Boolean
            get() = true
            set(value) {}

        var teacherUuid = arrayOf<Int>()

        var teacherUid = arrayOf<String>()

        var tempAudioEnable = true

        /**
         * Returns the lazy main dispatcher, creating it if no launch has run yet.
         */
        fun getMainMessageDispatch():CcMessageDispatch{
            return messageDispatch
        }

        // Always reported as enabled; assignments are ignored
        var videoEnable: Boolean
            get() = true
            set(value) {}

        var showSwitchEntrance = false

        var discussionStarted = false

        var canSwitchEntrance = false

        var discussId = ""

        /** Whether the discussion work dialog is showing (CcDiscussionWorkDialog keeps it up to date). */
        var workDialogShow = false

        var classId = ""

        var coinRate=10
            set(value) {
                // Only positive values are kept. For example, setting 5 stores 5, while setting 0
                // or -3 leaves the previous value, which starts at 10.
                if(value > 0){
                    field = value
                }
            }

        /**
         * Entry that asks for the live status before choosing a page. Room id, business type and
         * coach flag are stored first, so they hold this room even if a request fails. tokenRole
         * is forwarded only to the room info request.
         */
        @JvmStatic
        fun lunch(context: Context,isCoach:Boolean,interactiveLiveBusinessType: String="1",businessId:String,tokenRole:String="0",status:String="-1"){

            classRoomId = businessId
            CloudClassManager.interactiveLiveBusinessType = interactiveLiveBusinessType
            cmdDispatch.isCoach = isCoach
            // The live status is fetched first and skipType picks the route. A null result or any
            // skip type other than 0, 1, 2, 3 or 20 opens nothing.
            liveClassroomPresenter.getIntLiveStatus(businessId, interactiveLiveBusinessType, object : OnResult3Listener<IntLiveInfoDataBean>() {
                override fun onSuccess(intLiveInfo: IntLiveInfoDataBean?) {

                    // Null when the reply, its result or skipType is missing. A null never equals
                    // 0, 1, 2, 3 or 20, so nothing opens.
                    val skipType = intLiveInfo?.result?.skipType

                    // Skip types 0-3 open the classroom page directly, 20 asks to join the live room first
                    if (skipType==0||skipType==1||skipType==2||skipType==3){

                        // skipType matched 0 to 3 here, so the !! cannot fail.
                        startClassroomActivity(context,isCoach,businessId,intLiveInfo,intLiveInfo?.result?.skipType!!)

                    }else if(skipType==20){
                        // Asks whether this user may join. The role is sent as "1" for a coach and
                        // "2" otherwise.
                        liveClassroomPresenter.joinRoomPower(businessId,interactiveLiveBusinessType,if(isCoach) "1" else "2",object:OnResult3Listener<Map<String, String>>(){
                            override fun onSuccess(t: Map<String, String>?) {
                                // Only the exact string "true" under "joinRoom" proceeds. A null
                                // map or any other value falls to the toast branch.
                                if(t?.get("joinRoom") == "true"){
                                    // The room info request uses the current user's uid from
                                    // UserManager.
                                    liveClassroomPresenter.getIntLiveRoomInfo(UserManager.getInstance().uid,interactiveLiveBusinessType,businessId,tokenRole,object : OnResult3Listener<LiveClassroomInfoBean>() {
                                        override fun onSuccess(t: LiveClassroomInfoBean?) {
                                            // A missing token becomes "" and missing ids become
                                            // "-1", so later code always gets non-null strings.
                                            interactiveLiveRoomToken = t?.result?.interactiveLiveRoomToken?:""
                                            LogCatUtil.ELog("interactiveLiveRoomToken",if(interactiveLiveRoomToken.isEmpty())"empty" else "received")
                                            groupId = t?.result?.groupId?:"-1"
                                            chatRoomId = t?.result?.chatRoomId?:"-1"
                                            // Joins the room's class group once the room info names it.
                                            // toInt() throws NumberFormatException on non-numeric text.
                                            joinGroup(if(isCoach)1 else 0,groupId.toInt())

                                            // Chat loading and dispatcher registration run before
                                            // startActivity, so both are set up by the time the
                                            // intent is sent.
                                            chatLoader.init()
                                            // messageDispatches is a set, so launching again does not register
                                            // the main dispatcher twice.
                                            messageDispatches += messageDispatch
                                            messageDispatch.init(groupId)
                                            // When the reply has no whiteboard data, the five
                                            // whiteboard extras below are put as null.
                                            val whiteBoardOpenDto = t?.result?.whiteBoardOpenDto
                                            val intent = Intent(context, CloudClassroomActivity::class.java).apply {
                                                this.putExtra("currentUserId",t?.result?.currentUserId)
                                                this.putExtra("channelName",t?.result?.channelName)
                                                this.putExtra("uToken",t?.result?.uToken)
                                                this.putExtra("name",t?.result?.name)
                                                this.putExtra("uId",t?.result?.currentUid)
                                                this.putExtra("appId",t?.result?.appId)
                                                this.putExtra("videoWh",t?.result?.videoWh)
                                                this.putExtra("model",t?.result?.model)
                                                this.putExtra("roomUuid", whiteBoardOpenDto?.roomUuid)
                                                this.putExtra("roomToken", whiteBoardOpenDto?.roomToken)
                                                this.putExtra("sdkToken", whiteBoardOpenDto?.sdkToken)
                                                this.putExtra("tokenRole", whiteBoardOpenDto?.tokenRole)
                                                this.putExtra("whiteBoardAppId", whiteBoardOpenDto?.appId)
                                                this.putExtra("isCoach",isCoach)
                                            }
                                            // Stored just before the activity starts, from the
                                            // same reply that fills the intent.
                                            localUid = t?.result?.currentUserId
                                            context.startActivity(intent)

                                        }


                                    })
                                }else{
                                    // Shows the server's "toast" text, or an empty string when it
                                    // is missing, and then falls back to the classroom page.
                                    ToastUtils.showShort(t?.get("toast")?:"")

                                    // skipType is 20 on this path, so the !! holds. The status
                                    // extra becomes "20" because 20 differs from the -1 default
                                    // that would trigger derivation.
                                    startClassroomActivity(context,isCoach,businessId,intLiveInfo,intLiveInfo?.result?.skipType!!)

                                }
                            }

                            // If the join check fails, the user is sent to the main screen with
                            // -1.
                            override fun onError() {
                                AManager.getInstance().startMain(context, -1)
                            }
                        })
                    }
                }


                override fun onError() {

                    // If the status request fails, the user is sent to the main screen with -1,
                    // the same as a failed join check.
                    AManager.getInstance().startMain(context, -1)
                }
            })
        }

        /**
         * Opens the classroom page by class name at runtime. Class.forName throws
         * ClassNotFoundException when that class is not in the app.
         */
        private fun startClassroomActivity(context: Context, isCoach: Boolean,businessId: String, intLiveInfo:IntLiveInfoDataBean?,status:Int=-1){
            context.startActivity(Intent(context,Class.forName("com.cyvano.aries.module.classroomcenter.ClassroomActivity")).apply {
                this.putExtra("isCoach",isCoach)
                this.putExtra("classRoomId",businessId)
                this.putExtra("interactiveLiveBusinessType",CloudClassManager.interactiveLiveBusinessType)
                this.putExtra("onLineClassMode",true)
                // Without an explicit status, derive it from the live status
                this.putExtra("status",if(status.toString()!="-1")status.toString() else when(intLiveInfo?.result?.status){
                    // Only a status of -1 reaches this mapping. For example, lunch with skipType 2
                    // sends "2" whatever the live status is, and a null live info maps to "-1".
                    0 -> "2"
                    1 -> "1"
                    2 -> "3"
                    else->"-1"
                })
            })
        }

        /**
         * Calls the page's static "start" method by reflection with the stored classRoomId, which
         * is "-1" until some launch has set it.
         */
        fun startClassroomActivityWithMode(context: Context, isCoach: Boolean, status:String,isKickOut:Boolean,onLineClassMode:Boolean){
            ReflectUtils.reflect("com.cyvano.aries.module.classroomcenter.ClassroomActivity").method("start",context,isCoach,classRoomId,status)
        }

        /**
         * Same page as the private variant, but the status is sent exactly as given and the room
         * id comes from the stored classRoomId field. It also adds the isKickOut flag.
         */
        fun startClassroomActivity(context: Context, isCoach: Boolean, status: String,isKickOut:Boolean){
            context.startActivity(Intent(context,Class.forName("com.cyvano.aries.module.classroomcenter.ClassroomActivity")).apply {
                this.putExtra("isCoach",isCoach)
                this.putExtra("classRoomId",classRoomId)
                this.putExtra("interactiveLiveBusinessType",CloudClassManager.interactiveLiveBusinessType)
                this.putExtra("onLineClassMode",true)
                this.putExtra("isKickOut",isKickOut)
                this.putExtra("status",status)
            })
        }

        /**
         * Skips the live status request and skipType routing and goes straight to the join check.
         * Unlike lunch, a refused join only shows a toast and opens no fallback page.
         */
        @JvmStatic
        fun lunchDirect(context: Context,isCoach:Boolean,interactiveLiveBusinessType: String="1",businessId:String,tokenRole:String="0",status:String="-1"){

            classRoomId = businessId
            CloudClassManager.interactiveLiveBusinessType = interactiveLiveBusinessType
            cmdDispatch.isCoach = isCoach
            // Uses the same role codes as lunch: "1" for a coach and "2" otherwise.
            liveClassroomPresenter.joinRoomPower(businessId,interactiveLiveBusinessType,if(isCoach) "1" else "2",object:OnResult3Listener<Map<String, String>>(){
                override fun onSuccess(t: Map<String, String>?) {
                    if(t?.get("joinRoom") == "true"){
                        liveClassroomPresenter.getIntLiveRoomInfo(UserManager.getInstance().uid,interactiveLiveBusinessType,businessId,tokenRole,object : OnResult3Listener<LiveClassroomInfoBean>() {
                            override fun onSuccess(t: LiveClassroomInfoBean?) {
                                interactiveLiveRoomToken = t?.result?.interactiveLiveRoomToken?:""
                                LogCatUtil.ELog("interactiveLiveRoomToken",if(interactiveLiveRoomToken.isEmpty())"empty" else "received")
                                groupId = t?.result?.groupId?:"-1"
                                chatRoomId = t?.result?.chatRoomId?:"-1"
                                // Like lunch, this throws NumberFormatException if groupId is not
                                // numeric text.
                                joinGroup(if(isCoach)1 else 0,groupId.toInt())

                                chatLoader.init()
                                messageDispatches += messageDispatch
                                messageDispatch.init(groupId)
                                val whiteBoardOpenDto = t?.result?.whiteBoardOpenDto
                                val intent = Intent(context, CloudClassroomActivity::class.java).apply {
                                    this.putExtra("currentUserId",t?.result?.currentUserId)
                                    this.putExtra("channelName",t?.result?.channelName)
                                    this.putExtra("uToken",t?.result?.uToken)
                                    this.putExtra("name",t?.result?.name)
                                    this.putExtra("uId",t?.result?.currentUid)
                                    this.putExtra("appId",t?.result?.appId)
                                    this.putExtra("videoWh",t?.result?.videoWh)
                                    this.putExtra("model",t?.result?.model)
                                    this.putExtra("roomUuid", whiteBoardOpenDto?.roomUuid)
                                    this.putExtra("roomToken", whiteBoardOpenDto?.roomToken)
                                    this.putExtra("sdkToken", whiteBoardOpenDto?.sdkToken)
                                    this.putExtra("tokenRole", whiteBoardOpenDto?.tokenRole)
                                    this.putExtra("whiteBoardAppId", whiteBoardOpenDto?.appId)
                                    this.putExtra("isCoach",isCoach)
                                }
                                localUid = t?.result?.currentUserId
                                context.startActivity(intent)

                            }


                        })
                    }else{
                        // A refused join stops here. Nothing opens after the toast.
                        ToastUtils.showShort(t?.get("toast")?:"")
                    }
                }
                override fun onError() {
                    // If the join check fails, the user is sent to the main screen with -1.
                    AManager.getInstance().startMain(context, -1)
                }
            })
        }

        /**
         * businessId comes before interactiveLiveBusinessType here, unlike lunch and lunchDirect,
         * so positional callers must follow this order. There is no join check and no joinGroup
         * call; room info leads straight to CcTeacherPublishActivity.
         */
        @JvmStatic
        fun lunchTeacherPublish(context: Context,isCoach:Boolean,businessId:String, interactiveLiveBusinessType: String="1",tokenRole:String="0",status:String="-1"){
                classRoomId = businessId
                CloudClassManager.interactiveLiveBusinessType = interactiveLiveBusinessType
                cmdDispatch.isCoach = isCoach
                // The listener overrides only onSuccess, so nothing here handles a failed room
                // info request.
                liveClassroomPresenter.getIntLiveRoomInfo(UserManager.getInstance().uid,interactiveLiveBusinessType,businessId,tokenRole,object : OnResult3Listener<LiveClassroomInfoBean>() {
                    override fun onSuccess(t: LiveClassroomInfoBean?) {
                        interactiveLiveRoomToken = t?.result?.interactiveLiveRoomToken?:""
                        LogCatUtil.ELog("interactiveLiveRoomToken",if(interactiveLiveRoomToken.isEmpty())"empty" else "received")
                        // groupId is stored and passed to the dispatcher, but this path does not
                        // call joinGroup.
                        groupId = t?.result?.groupId?:"-1"
                        chatRoomId = t?.result?.chatRoomId?:"-1"

                        chatLoader.init()
                        messageDispatches += messageDispatch
                        messageDispatch.init(groupId)
                        val whiteBoardOpenDto = t?.result?.whiteBoardOpenDto
                        val intent = Intent(context, CcTeacherPublishActivity::class.java).apply {
                            this.putExtra("currentUserId",t?.result?.currentUserId)
                            this.putExtra("channelName",t?.result?.channelName)
                            this.putExtra("uToken",t?.result?.uToken)
                            this.putExtra("name",t?.result?.name)
                            this.putExtra("uId",t?.result?.currentUid)
                            this.putExtra("appId",t?.result?.appId)
                            this.putExtra("videoWh",t?.result?.videoWh)
                            this.putExtra("model",t?.result?.model)
                            this.putExtra("roomUuid", whiteBoardOpenDto?.roomUuid)
                            this.putExtra("roomToken", whiteBoardOpenDto?.roomToken)
                            this.putExtra("sdkToken", whiteBoardOpenDto?.sdkToken)
                            this.putExtra("tokenRole", whiteBoardOpenDto?.tokenRole)
                            this.putExtra("whiteBoardAppId", whiteBoardOpenDto?.appId)
                            this.putExtra("isCoach",isCoach)
                        }
                        localUid = t?.result?.currentUserId
                        context.startActivity(intent)

                    }


                })
        }

        /**
         * Every registered dispatcher sees every message. messageDispatches is a LinkedHashSet, so adding or
         * removing a dispatcher from inside dispatchMsg throws ConcurrentModificationException.
         */
        fun dispatchMsg(message:Message){
           // Dispatchers are called in the order they were added, because the set keeps insertion
           // order.
           for( md in messageDispatches){
               md.dispatchMsg(message)
           }
        }

        fun addMessageDispatch(ccMessageDispatch: CcMessageDispatch){
            // Adding a dispatcher already in the set has no effect, so each one receives a message
            // at most once per dispatchMsg.
            messageDispatches += ccMessageDispatch
        }

        fun removeMessageDispatch(ccMessageDispatch: CcMessageDispatch){
            // Removing a dispatcher that is not registered has no effect.
            messageDispatches -= ccMessageDispatch
        }

        private fun joinGroup(type:Int,groupId:Int){
            // type is 1 for a coach and 0 otherwise, as chosen by the launches.
            liveClassroomPresenter.userJoinGroup(type,groupId)
        }

        /**
         * Tears down shared session helpers. Ids, tokens and flags such as classRoomId, groupId
         * and chatRoomId keep their last values until the next launch overwrites them.
         */
        fun leave(){
            liveClassroomPresenter.destroy()
            cmdDispatch.release()
            chatLoader.release()
            // Each dispatcher is released before the set is cleared. Clearing first would lose the
            // references needed to release them.
            for(m in messageDispatches){
                m.release()
            }
            messageDispatches.clear()
            globalRtcEngine = null
            ccActivityViewModel = null

        }

        /**
         * Starts CCFloatingPlayService with room, whiteboard and user values put as string extras,
         * plus the hasWhiteBoardOpened flag. All values come from the parameters and none from the
         * stored fields.
         */
        fun showAppWindowCloudClass(context: Context,tag: String,hasWhiteBoardOpened:Boolean,whiteBoardAppId:String,roomUuid:String,roomToken:String,  teacherUid:String, mLocalUid:String, appId:String, uToken:String, channelName:String){
            val intent = Intent()
            intent.putExtra("hasWhiteBoardOpened", hasWhiteBoardOpened)
            intent.putExtra("whiteBoardAppId", whiteBoardAppId)
            intent.putExtra("roomUuid", roomUuid)
            intent.putExtra("roomToken", roomToken)
            intent.putExtra("teacherUid", teacherUid)
            intent.putExtra("mLocalUid", mLocalUid)
            intent.putExtra("appId", appId)
            intent.putExtra("uToken", uToken)
            intent.putExtra("channelName", channelName)
            intent.putExtra("channelName", channelName)
            intent.setClass(context, CCFloatingPlayService::class.java)
            context.startService(intent)
        }

    }
}
