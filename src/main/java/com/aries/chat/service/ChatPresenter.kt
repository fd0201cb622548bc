/*
 * Wraps each ChatApi request in a presenter method that hands it to the base class with a
 * listener. Flowable endpoints go through execute and the two Observable ones through
 * executeObservable, each answer arriving as the listener's callback. Every method reads the
 * shared mApiService, built from AbleClient's default client in createApiService. Some methods
 * take the uid from the caller, while others fill it from UserManager's signed-in user.
 */
package com.aries.chat.service

import androidx.fragment.app.FragmentActivity
import com.aries.chat.model.ClassroomDetail
import com.aries.chat.model.ClassroomPluginList
import com.aries.chat.model.ClassroomTools
import com.aries.chat.model.ScoreBoardInfo
import com.aries.chat.model.VoteResultBean
import com.aries.common.bean.recommd.CoachSectionNameList
import com.aries.chat.model.OptionVotersBean
import com.aries.chat.model.QuestionnareBeanWrapper
import com.aries.chat.model.RollCallBean
import com.aries.chat.model.SquadListData
import com.aries.chat.model.TeamworkDetailsBean
import com.aries.chat.model.UnVotersBean
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.lantalio.net.netr.bean.BaseEntity
import com.lantalio.net.netr.AbleClient

/**
 * The chat module's requests; each answer (or null on failure) reaches its listener on the main
 * thread. Made with a screen, its requests end with that screen.
 */
class ChatPresenter(activity: FragmentActivity?) : BaseAriesPresenter<ChatApi>() {

    /**
     * The lifecycle is bound only when an activity is given; with null, no binding is made.
     */
    init {
        activity?.let { bindLifecycle(it) }
    }

    /**
     * The ChatApi is created by AbleClient's default client, so all of this presenter's requests
     * share that client's host and settings.
     */
    override fun createApiService(): ChatApi = AbleClient.getDefault().create(ChatApi::class.java)

    /**
     * The params map is posted as form fields exactly as given, so the caller must put in uid,
     * groupId and voteId.
     */
    fun requestVoteDetails(params: Map<String, String>, listener: OnResultListener<VotesDetailsBean>) =
        execute(listener, mApiService.requestVoteDetails(params))

    fun requestOptionVoters(params: Map<String, String>, listener: OnResultListener<OptionVotersBean>) =
        execute(listener, mApiService.requestOptionVoters(params))

    /**
     * Paging is chosen by the caller through pageSize and pageNum in params; one call returns one
     * page of records.
     */
    fun requestUnvoters(params: Map<String, String>, listener: OnResultListener<UnVotersBean>) =
        execute(listener, mApiService.requestUnvoters(params))

    fun queryRollCallDetail(randomRollCallId: String, listener: OnResultListener<RollCallBean>) =
        execute(listener, mApiService.queryRollCallDetail(randomRollCallId))

    fun queryRollCallGroupDetail(randomRollCallId: String, listener: OnResultListener<RollCallBean>) =
        execute(listener, mApiService.queryRollCallGroupDetail(randomRollCallId, null))

    /**
     * isTeacher goes out as a form field with Boolean's text, true or false.
     */
    fun queryTeamworkDetail(classId: String, squadId: String, classRoomId: String, workId: String, isTeacher: Boolean,
                            listener: OnResultListener<TeamworkDetailsBean>) =
        execute(listener, mApiService.queryTeamworkDetail(classId, squadId, classRoomId, workId, isTeacher))

    fun queryQuestionnareCardDetail(groupId: String, classId: String, id: String, classRoomId: String, type: String,
                                    listener: OnResultListener<QuestionnareBeanWrapper>) =
        execute(listener, mApiService.queryQuestionnareCardDetail(groupId, classId, id, classRoomId, type))

    fun getClassRoomMaterials(classRoomId: String, id: String, listener: OnResultListener<ClassroomMediaInfo>) =
        execute(listener, mApiService.getClassRoomMaterials(classRoomId, id))

    fun classRoomDetail(uid: String, classRoomId: String, listener: OnResultListener<ClassroomDetail>) =
        execute(listener, mApiService.classRoomDetail(uid, classRoomId))

    /** The signed-in user's team in the classroom. */
    fun queryClassroomSquadId(classRoomId: String, listener: OnResultListener<SquadListData>) =
        execute(listener, mApiService.queryClassroomSquadId(UserManager.getInstance().uid, classRoomId))
    /**
     * Unlike queryClassroomSquadId, the uid here comes from the caller, who also picks the tab set
     * through type.
     */
    fun getClassroomTabList(uid: String, type: Int, listener: OnResultListener<CoachSectionNameList>) =
        execute(listener, mApiService.getClassroomTabList(uid, type))

    /** Hands {businessId} of the latest open business of [businessType] in the group. */
    fun queryRecentlyBusinessId(classRoomId: Int, groupId: Int, businessType: Int, isTeacher: Boolean,
                                listener: OnResult3Listener<Map<String, Int>>) =
        executeObservable(listener, mApiService.queryRecentlyBusinessId(UserManager.getInstance().uid, classRoomId, groupId,
            businessType, isTeacher))

    /**
     * isMentor is sent unchanged as the type field, and the uid again comes from UserManager.
     */
    fun userJoinGroup(isMentor: Int, groupId: Int, listener: OnResult3Listener<Any>) =
        executeObservable(listener, mApiService.userJoinGroup(UserManager.getInstance().uid, isMentor, groupId))

    fun listClassTools(uid: String, groupId: String, classRoomId: String, classId: String, listener: OnResultListener<ClassroomPluginList>) =
        execute(listener, mApiService.listClassTools(uid, groupId, classRoomId, classId))

    fun getScoreBoardInfo(uid: String, classRoomId: String, squadId: String, listener: OnResultListener<ScoreBoardInfo>) =
        execute(listener, mApiService.getScoreBoardInfo(uid, classRoomId, squadId))

    /**
     * The block is wrapped in an OnResultListener, so it gets the whole BaseEntity, or null when
     * the request fails. isTeacher is an Int here, not a Boolean. Callers page with pageIndex and
     * pageSize.
     */
    fun classToolsRecord(uid: String, groupId: String, classId: String, squadId: String, classRoomId: String, isTeacher: Int,
                         pageIndex: Int, pageSize: Int, block: (BaseEntity<ClassroomTools>?) -> Unit) =
        execute(OnResultListener { block(it) }, mApiService.classToolsRecord(uid, groupId, classId, squadId, classRoomId,
            isTeacher, pageIndex, pageSize))

    /**
     * Like requestDoVote, the answer's VoteResultBean code is 0 only when the action was done.
     */
    fun deleteVote(params: Map<String, String>, listener: OnResultListener<VoteResultBean>) =
        execute(listener, mApiService.deleteVote(params))

    fun requestDoVote(params: Map<String, String>, listener: OnResultListener<VoteResultBean>) =
        execute(listener, mApiService.requestDoVote(params))

    /** Sends the module card of a custom tool to the group; nothing is expected back. */
    fun sendmodulemsg(moduleId: String?, groupId: String?) =
        execute(null, mApiService.sendModuleMsg(UserManager.getInstance().uid, moduleId, groupId))
}
