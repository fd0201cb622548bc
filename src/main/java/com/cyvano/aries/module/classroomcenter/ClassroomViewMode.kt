/*
 * Holds the state for a classroom screen and turns its group chat messages into classroom tool
 * events. The ViewModel keeps the ids of the group, class, course and classroom. It builds its
 * presenters lazily and creates one message LiveData, which it registers with an application-wide
 * AppIMViewMode on first request and unregisters when cleared. ClassroomObserver, attached to that
 * LiveData, drops messages from other groups and fetches details for each tool message type
 * through the presenters. It wraps each result in a ClassroomToolBean tagged with a numeric
 * businessType and hands a ClassroomMessage with an action string ("add", "replace-add", "delete"
 * or "refresh") to a downstream observer. Plugin ordering is passed straight through to
 * OrderPluginsHelper.
 */
package com.cyvano.aries.module.classroomcenter

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.aries.chat.manager.ChatManager
import com.aries.chat.message.ClassToolCustomMessage
import com.aries.chat.message.ClassToolSignDeleteMessage
import com.aries.chat.message.ClassroomRefreshMessage
import com.aries.chat.message.ClassroomScoreBoardMessage
import com.aries.chat.message.ClassroomTeamworkDoneMessage
import com.aries.chat.message.ClassroomWorkMessage
import com.aries.chat.message.CloudClassGroupMessage
import com.aries.chat.message.RollCallGroupMessage
import com.aries.chat.message.RollCallMessage
import com.aries.chat.message.SignMessage
import com.aries.chat.message.SignTipsMessage
import com.aries.chat.message.VoteDelMessage
import com.aries.chat.message.VoteMessage
import com.aries.chat.message.provider.VoteStateMessage
import com.aries.chat.model.ClassroomTools
import com.aries.chat.model.PluginMenuBean
import com.aries.chat.model.QuestionnareBeanWrapper
import com.aries.chat.model.RollCallBean
import com.aries.chat.model.TeamworkDetailsBean
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.service.ChatPresenter
import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResultListener
import com.aries.common.util.ToastUtils
import com.google.gson.Gson
import com.cyvano.aries.AriesApplication
import com.cyvano.aries.module.classes.mvp.ClassPresenter
import com.cyvano.aries.service.AppIMViewMode
import com.dordenex.zscloudclass.api.LiveClassroomPresenter
import com.lantalio.common.util.utils.GlobalContext
import com.lantalio.net.netr.bean.BaseEntity
import com.zhu.common.signin.bean.SignListInfo
import com.zhu.common.signin.retrofit.SignPresenter

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import java.util.TreeMap

/**
 * The ids default to empty strings and are set from outside. ClassroomObserver takes its own
 * copies through its constructor, so changing a field here later does not reach an observer that
 * has already been built.
 */
class ClassroomViewMode : ViewModel() {

    var groupId: String = ""
    var classId: String = ""
    var courseId: String = ""
    var classroomId: String = ""
    var interactiveLiveBusinessType: String = ""
    var onLineClassMode: Boolean = false

    /**
     * Nullable with a "-1" default, but ClassroomObserver takes a non-null squadId, so a caller
     * must supply a non-null value when building one from this field.
     */
    var squadId: String? = "-1"

    /**
     * Built on first access, using mTempParams as it stands at that moment; the same holds for the
     * two presenters below.
     */
    val chatPresenter: ChatPresenter by lazy { ChatPresenter(mTempParams) }

    val classPresenter: ClassPresenter by lazy { ClassPresenter() }

    val liveClassroomPresenter: LiveClassroomPresenter by lazy { LiveClassroomPresenter(mTempParams) }

    /**
     * Owns the plugin order; the members below only forward to it.
     */
    private val orderPluginsHelper = OrderPluginsHelper()

    /**
     * Stays null until onReceiveMes is first called.
     */
    var messageLiveData: MutableLiveData<Message>? = null

    private var mTempParams: FragmentActivity? = null

    private lateinit var applicationViewMode: AppIMViewMode

    /**
     * The application is used as the ViewModelStoreOwner, so every ClassroomViewMode gets the same
     * AppIMViewMode instance for as long as that store lives. Because the lateinit field is
     * assigned here in init, it is always set before any method uses it.
     */
    init {
        applicationViewMode = ViewModelProvider(AriesApplication.getInstance(),
                ViewModelProvider.AndroidViewModelFactory(AriesApplication.getInstance().application))[AppIMViewMode::class.java]
    }

    /**
     * Returns the LiveData that already exists, or creates one, stores it and registers it with
     * the application ViewModel. Later calls return the same instance and do not register again.
     */
    fun onReceiveMes(): MutableLiveData<Message> = messageLiveData
            ?: MutableLiveData<Message>().also {
                messageLiveData = it
                applicationViewMode.registerLiveData(it)
            }

    /**
     * A getter, so the helper is asked again on every read rather than the result being cached.
     */
    val expandPlugins get() = orderPluginsHelper.getExpandPlugins()

    val collapsePlugins get() = orderPluginsHelper.getCollapsePlugins()

    fun replacePluginsByOrder(str: String) = orderPluginsHelper.replacePluginsByOrder(str)

    fun filterLocalPlugin(list: List<PluginMenuBean>) = orderPluginsHelper.filterLocalPlugin(list)

    /**
     * Unregisters the message LiveData first, so the application side stops pushing into it, then
     * destroys the presenters. Because they are lazy, calling destroy on one that was never used
     * builds it here before destroying it.
     */
    override fun onCleared() {
        super.onCleared()
        applicationViewMode.unRegisterLiveData(messageLiveData)
        classPresenter.destroy()
        chatPresenter.destroy()
        liveClassroomPresenter.destroy()
    }

    /**
     * Takes the group id as an Int, while the groupId field is a String, so the caller converts
     * it.
     */
    fun clearMessagesUnreadStatus(groupId: Int) {
        ChatManager.getInstance().clearMessagesUnreadStatus(groupId)
    }

    /**
     * Routes raw group messages to a typed downstream observer. chatPresenter is nullable: when it
     * is null, every branch that queries through it emits nothing. The sign, delete, scoreboard,
     * custom-tool and group-state branches do not use it and still emit.
     */
    open class ClassroomObserver(val chatPresenter: ChatPresenter?,
                                 val observer: Observer<ClassroomViewMode.ClassroomMessage>?,
                                 val groupId: String,
                                 val classId: String,
                                 val classroomId: String,
                                 val squadId: String,
                                 val isTeacher: Boolean) : Observer<Message> {

        /**
         * A null message has a null conversationType, so it fails the GROUP check and nothing
         * happens. The group id is compared as an exact string.
         */
        override fun onChanged(message: Message?) {
            if (message?.conversationType == Conversation.ConversationType.GROUP) {
                if (message.targetId != groupId) return
                // For each fetched tool, a response whose status is "SUCCESS" and whose rt is
                // non-null becomes a bean. A "TOAST" response shows the server's message to the
                // user instead. Any other status, or a null response, is dropped without notice.
                if (message.content is RollCallMessage) {
                    val content = message.content as RollCallMessage
                    chatPresenter?.queryRollCallDetail(content.randomRollCallId) { bean ->
                        if (bean != null && bean.rt != null && "SUCCESS" == bean.status) {
                            val data = bean.rt as RollCallBean
                            var bean = ClassroomTools.ClassroomToolBean()
                            // toInt() throws NumberFormatException if targetId or the roll-call id
                            // is not numeric, and this happens inside the callback.
                            bean.groupId = message.targetId.toInt()
                            bean.businessId = content.randomRollCallId.toInt()
                            // Uses the server send time of the chat message, falling back to the
                            // current time.
                            bean.createTime = message?.sentTime ?: System.currentTimeMillis()
                            bean.businessType = 3
                            // The fetched detail is stored as a Gson JsonElement; the consumer has
                            // to pick the model to decode by businessType (3 here).
                            bean.dataObject = Gson().toJsonTree(data)
                            // Roll calls are emitted as "add", while votes, signs and teamwork use
                            // "replace-add".
                            observer?.onChanged(ClassroomMessage("add", bean, message))
                        } else if (bean != null && bean.rt != null && "TOAST" == bean.status) {
                            ToastUtils.show(GlobalContext.getAppContext(), bean.message, Toast.LENGTH_SHORT)
                        }
                    }
                } else if (message.content is RollCallGroupMessage) {
                    val content = message.content as RollCallGroupMessage
                    chatPresenter?.queryRollCallGroupDetail(content.randomRollCallId) { bean ->
                        if (bean != null && bean.rt != null && "SUCCESS" == bean.status) {
                            val data = bean.rt as RollCallBean
                            var bean = ClassroomTools.ClassroomToolBean()
                            bean.groupId = message.targetId.toInt()
                            bean.businessId = content.randomRollCallId.toInt()
                            bean.createTime = message?.sentTime ?: System.currentTimeMillis()
                            bean.businessType = 4
                            bean.dataObject = Gson().toJsonTree(data)
                            observer?.onChanged(ClassroomMessage("add", bean, message))
                        } else if (bean != null && bean.rt != null && "TOAST" == bean.status) {
                            ToastUtils.show(GlobalContext.getAppContext(), bean.message, Toast.LENGTH_SHORT)
                        }
                    }
                } else if (message.content is VoteMessage || message.content is VoteStateMessage) {
                    var voteId = ""
                    if (message.content is VoteMessage) {
                        voteId = (message.content as VoteMessage).voteId
                    }
                    if (message.content is VoteStateMessage) {
                        voteId = (message.content as VoteStateMessage).voteId
                    }
                    // A TreeMap keeps the request parameters sorted by key, so they iterate as
                    // groupId, uid, voteId whatever order they are put in.
                    val parameter = TreeMap<String, String>()
                    parameter["uid"] = UserManager.getInstance().uid
                    parameter["groupId"] = message.targetId
                    parameter["voteId"] = voteId
                    chatPresenter?.requestVoteDetails(parameter) { bean ->
                        if (bean != null && bean.rt != null && "SUCCESS" == bean.status) {
                            val data = bean.rt as VotesDetailsBean
                            var bean = ClassroomTools.ClassroomToolBean()
                            bean.groupId = message.targetId.toInt()
                            bean.businessId = voteId.toInt()
                            bean.createTime = message?.sentTime ?: System.currentTimeMillis()
                            bean.businessType = 2
                            bean.dataObject = Gson().toJsonTree(data)
                            observer?.onChanged(ClassroomMessage("replace-add", bean, message))
                        } else if (bean != null && bean.rt != null && "TOAST" == bean.status) {
                            ToastUtils.show(GlobalContext.getAppContext(), bean.message, Toast.LENGTH_SHORT)
                        }
                    }
                } else if (message.content is SignMessage || message.content is SignTipsMessage) {
                    var signId = ""
                    var sendUid = ""
                    if (message.content is SignMessage) {
                        val content = message.content as SignMessage
                        signId = content.signId
                        sendUid = content.user.id
                    }
                    if (message.content is SignTipsMessage) {
                        val content = message.content as SignTipsMessage
                        signId = content.signId
                        sendUid = content.user.id
                    }
                    SignPresenter().getSignDetail(message.targetId, UserManager.getInstance().uid, signId) { entity ->
                        if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                            var bean = ClassroomTools.ClassroomToolBean()
                            bean.groupId = message.targetId.toInt()
                            bean.businessId = signId.toInt()
                            bean.createTime = message?.sentTime ?: System.currentTimeMillis()
                            bean.businessType = 1
                            bean.sendUid = sendUid
                            // Only the data field of the SignListInfo is serialised, not the whole
                            // response, under businessType 1.
                            bean.dataObject = Gson().toJsonTree((entity.rt as SignListInfo).data)
                            observer?.onChanged(ClassroomMessage("replace-add", bean, message))
                        } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                            ToastUtils.show(GlobalContext.getAppContext(), entity.message, Toast.LENGTH_SHORT)
                        }
                    }
                } else if (message.content is VoteDelMessage) {
                    observer?.onChanged(ClassroomMessage("delete", null, message))
                } else if (message.content is ClassroomWorkMessage || message.content is ClassroomTeamworkDoneMessage) {
                    var workId = ""
                    if (message.content is ClassroomWorkMessage) {
                        workId = (message.content as ClassroomWorkMessage).workId
                    }
                    if (message.content is ClassroomTeamworkDoneMessage) {
                        workId = (message.content as ClassroomTeamworkDoneMessage).workId
                    }
                    chatPresenter?.queryTeamworkDetail(classId, squadId, classroomId, workId, isTeacher) { bean ->
                        if (bean != null && bean.rt != null && "SUCCESS" == bean.status) {
                            val data = bean.rt as TeamworkDetailsBean
                            var bean = ClassroomTools.ClassroomToolBean()
                            bean.groupId = message.targetId.toInt()
                            bean.businessId = workId.toInt()
                            bean.createTime = message?.sentTime ?: System.currentTimeMillis()
                            bean.businessType = 5
                            bean.dataObject = Gson().toJsonTree(data)
                            observer?.onChanged(ClassroomMessage("replace-add", bean, message))
                        } else if (bean != null && bean.rt != null && "TOAST" == bean.status) {
                            ToastUtils.show(GlobalContext.getAppContext(), bean.message, Toast.LENGTH_SHORT)
                        }
                    }
                } else if (message.content is ClassroomScoreBoardMessage) {
                    // Scoreboard updates are emitted without a bean or any fetch.
                    observer?.onChanged(ClassroomMessage("replace-add", null, message))
                } else if (message.content is ClassToolCustomMessage) {
                    var bean = ClassroomTools.ClassroomToolBean()
                    bean.groupId = message.targetId.toInt()
                    bean.businessId = (message.content as ClassToolCustomMessage).msgId.toInt()
                    bean.createTime = message?.sentTime ?: System.currentTimeMillis()
                    bean.businessType = 9
                    bean.dataObject = Gson().toJsonTree(message.content as ClassToolCustomMessage)
                    observer?.onChanged(ClassroomMessage("add", bean, message))
                } else if (message.content is ClassroomRefreshMessage) {
                    val msgData = message.content as ClassroomRefreshMessage
                    // refreshType 1 or 3 fetches by businessType, 2 deletes, and any other value
                    // is ignored. For example, refreshType 3 with businessType 101 and businessId
                    // 42 requests vote "42" and emits a businessType 2 bean whose businessId is
                    // 42.
                    when (msgData.refreshType) {
                        1, 3 -> {
                            if (msgData.businessType == 105) {
                                // The bean's businessId comes from the returned data.result.id,
                                // not from the refresh message. The bean is tagged businessType
                                // 11.
                                chatPresenter?.queryQuestionnareCardDetail(message.targetId, classId, msgData.businessId.toString(), classroomId, "21") {
                                    if (it != null && it.rt != null && "SUCCESS" == it.status) {
                                        val data = it.rt as QuestionnareBeanWrapper
                                        var bean = ClassroomTools.ClassroomToolBean()
                                        bean.groupId = message.targetId.toInt()
                                        bean.businessId = data.result.id.toInt()
                                        // Unlike most branches, it uses sentTime directly, with no
                                        // current-time fallback.
                                        bean.createTime = message.sentTime
                                        bean.businessType = 11
                                        bean.dataObject = Gson().toJsonTree(data.result)
                                        observer?.onChanged(ClassroomMessage("replace-add", bean, message))
                                    } else if (it != null && it.rt != null && "TOAST" == it.status) {
                                        ToastUtils.show(GlobalContext.getAppContext(), it.message, Toast.LENGTH_SHORT)
                                    }
                                }
                            } else if (msgData.businessType == 106) { //随堂资料
                                //查询资料
                                chatPresenter?.getClassRoomMaterials(classroomId, msgData.businessId.toString(),
                                    object : OnResultListener<ClassroomMediaInfo> {
                                        // An explicit OnResultListener is used here instead of a
                                        // lambda. The bean also records the refresh message's
                                        // msgId as its id, and the material type as dataType, or
                                        // -1 when that is absent.
                                        override fun onResult(detail: BaseEntity<ClassroomMediaInfo>?) {
                                            if (detail != null && detail.rt != null && "SUCCESS" == detail.status) {
                                                val data = detail.rt
                                                var bean = ClassroomTools.ClassroomToolBean()
                                                bean.groupId = message.targetId.toInt()
                                                bean.businessId = msgData.businessId
                                                bean.id = msgData.msgId
                                                bean.createTime = message.sentTime
                                                bean.businessType = 12
                                                bean.dataType = data?.materialsType ?: -1
                                                bean.dataObject = Gson().toJsonTree(data)
                                                observer?.onChanged(ClassroomMessage("replace-add", bean, message))
                                            } else if (detail != null && detail.rt != null && "TOAST" == detail.status) {
                                                ToastUtils.show(GlobalContext.getAppContext(), detail.message, Toast.LENGTH_SHORT)
                                            }
                                        }
                                    })
                            } else if (msgData.businessType == 1) { //协作
                                // Uses the same teamwork query and businessType 5 as
                                // ClassroomWorkMessage, but passes the refresh message's
                                // businessId as the work id.
                                chatPresenter?.queryTeamworkDetail(classId, squadId, classroomId, msgData.businessId.toString(), isTeacher) { bean ->
                                    if (bean != null && bean.rt != null && "SUCCESS" == bean.status) {
                                        val data = bean.rt as TeamworkDetailsBean
                                        var bean = ClassroomTools.ClassroomToolBean()
                                        bean.groupId = message.targetId.toInt()
                                        bean.businessId = msgData.businessId
                                        bean.createTime = message?.sentTime ?: System.currentTimeMillis()
                                        bean.businessType = 5
                                        bean.dataObject = Gson().toJsonTree(data)
                                        observer?.onChanged(ClassroomMessage("replace-add", bean, message))
                                    } else if (bean != null && bean.rt != null && "TOAST" == bean.status) {
                                        ToastUtils.show(GlobalContext.getAppContext(), bean.message, Toast.LENGTH_SHORT)
                                    }
                                }
                            } else if (msgData.businessType == 101) {
                                // Repeats the vote flow above, with the refresh message's
                                // businessId as the vote id. Any businessType other than 105, 106,
                                // 1 and 101 emits nothing.
                                val parameter = TreeMap<String, String>()
                                parameter["uid"] = UserManager.getInstance().uid
                                parameter["groupId"] = message.targetId
                                parameter["voteId"] = msgData.businessId.toString()
                                chatPresenter?.requestVoteDetails(parameter) { bean ->
                                    if (bean != null && bean.rt != null && "SUCCESS" == bean.status) {
                                        val data = bean.rt as VotesDetailsBean
                                        var bean = ClassroomTools.ClassroomToolBean()
                                        bean.groupId = message.targetId.toInt()
                                        bean.businessId = msgData.businessId
                                        bean.createTime = message?.sentTime ?: System.currentTimeMillis()
                                        bean.businessType = 2
                                        bean.dataObject = Gson().toJsonTree(data)
                                        observer?.onChanged(ClassroomMessage("replace-add", bean, message))
                                    } else if (bean != null && bean.rt != null && "TOAST" == bean.status) {
                                        ToastUtils.show(GlobalContext.getAppContext(), bean.message, Toast.LENGTH_SHORT)
                                    }
                                }
                            }
                        }
                        // Deletion needs no fetch; the consumer identifies the item from the
                        // message.
                        2 -> {
                            observer?.onChanged(ClassroomMessage("delete", null, message))
                        }
                    }
                } else if (message.content is ClassToolSignDeleteMessage) {
                    observer?.onChanged(ClassroomMessage("delete", null, message))
                } else if (message.content is CloudClassGroupMessage) {
                    val msgData = message.content as CloudClassGroupMessage
                    // Only joins and leaves and room state changes produce a "refresh"; other
                    // modules are ignored.
                    if (msgData.module == "UserJoinOrLeave" || msgData.module == "RoomStateChange") {
                        observer?.onChanged(ClassroomMessage("refresh", null, message))
                    }
                }
            }
        }
    }

    /**
     * A plain class, not a data class, so two instances are only equal when they are the same
     * object. classroomToolBean is null for delete, scoreboard and refresh events.
     */
    class ClassroomMessage(val type: String, val classroomToolBean: ClassroomTools.ClassroomToolBean?, val message: Message?)
}
