/*
 * Wraps the classroom center's server requests behind one presenter that is built from an activity
 * or a fragment: scoreboards, team homework, questionnaires, albums, teaching materials and
 * permissions. Each method builds a request on mApiService, the CommonClassroomApi instance
 * inherited from BaseLifecyclePresenter, and passes it with the caller's listener to execute or to
 * executeObservable. Methods that take an OnResultListener use execute, and those that take an
 * OnResult3Listener use executeObservable. Most requests read the signed-in user id from
 * UserManager at call time, so the result depends on who is logged in when the method runs. This
 * class declares no fields, so its methods need no particular call order.
 */
package com.cyvano.aries.module.classroomcenter.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.aries.chat.model.AfterClassroomShareData
import com.aries.chat.model.ClassroomAfterList
import com.aries.chat.model.ClassroomAlbumTabListData
import com.aries.chat.model.PicsAndVideosAlbumListData
import com.aries.chat.model.QuestionnareListData
import com.aries.chat.model.SucessBean
import com.aries.chat.model.TeamHomeworkDataBean
import com.aries.chat.model.TeamworkListData
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseLifecyclePresenter
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.classroomcenter.bean.ClassroomCourseListData
import com.cyvano.aries.module.classroomcenter.bean.ClassroomDocumentDataListOuter
import com.cyvano.aries.module.classroomcenter.bean.ClassroomPowerInfoData
import com.cyvano.aries.module.classroomcenter.bean.ScoreBoardListData

class CommonClassroomPresenter : BaseLifecyclePresenter<CommonClassroomApi> {

    /**
     * Either constructor can be used; both host arguments are nullable and go straight to the base
     * presenter.
     */
    constructor(activity: FragmentActivity?) : super(activity)
    constructor(fragment: Fragment?) : super(fragment)

    /**
     * 获取排行榜列表
     */
    fun getScoreboardList(
        classRoomId: String?,
        scoringType: Int?,
        type: Int,
        listener: OnResultListener<ScoreBoardListData>?
    ) {

        // scoringType is declared nullable, but the !! throws a NullPointerException when it is
        // null, before any request is built.
        execute(listener, mApiService.getScoreboardList(classRoomId, UserManager.getInstance().uid, scoringType!!, type))
    }

    /**
     * 获取小组得分
     */
    fun getGroupScoreboardList(
        classRoomId: String?,
        type: Int,
        listener: OnResultListener<ScoreBoardListData>?
    ) {

        // Unlike getScoreboardList, the scoring type is fixed at 0 here, so callers choose only
        // the type.
        execute(listener, mApiService.getGroupScoreboardList(classRoomId, UserManager.getInstance().uid, 0, type))
    }

    /**
     * 讨论区-提交/修改评分
     */
    fun commitScoreboard(
        data: String?, groupId: String?, classRoomId: String?,
        listener: OnResultListener<Map<String, String>>?
    ) {

        // The user id is placed between data and groupId, which differs from the parameter order
        // of this method.
        execute(
            listener,
            mApiService.updateScoreboard(data, UserManager.getInstance().uid, groupId, classRoomId)
        )
    }

    /**
     * 讨论区-修改排行榜/评分状态
     */
    fun updateScoreboardShowStatus(
        scoringType: Int, classRoomId: String, groupId: String, isShow: Boolean,
        listener: OnResultListener<Map<String, String>>?
    ) {

        // The API takes an integer flag, so true is sent as 1 and false as 0.
        execute(
            listener,
            mApiService.updateScoreboardShowStatus(
                UserManager.getInstance().uid, scoringType, classRoomId, groupId,
                if (isShow) 1 else 0
            )
        )
    }

    /**
     * 课堂团队作业/考试列表
     */
    fun getTeamHomeworkList(
        title: String, classroomId: String, classId: String,
        pageIndex: Int, listener: OnResultListener<TeamHomeworkDataBean>?
    ) {

        // The page size is fixed at 20 rows, so callers page only through pageIndex.
        execute(
            listener, mApiService.getTeamHomeworkList(
                UserManager.getInstance().uid, title,
                classroomId, classId, pageIndex, 20
            )
        )
    }

    /**
     * 保存与下发团队作业
     */
    fun commitAndSendTeamWork(
        title: String, classId: String, courseId: String, courseType: String,
        classroomId: String, groupId: String, submitWay: Int, scope: Int,
        listener: OnResultListener<Map<String, Int>>?
    ) {

        // Creating a work takes courseId and courseType and no workId; the result map is typed
        // Map<String, Int>.
        execute(
            listener,
            mApiService.commitAndSendTeamWork(
                UserManager.getInstance().uid, title, classId, courseId,
                courseType, classroomId, groupId, submitWay, scope
            )
        )
    }

    /**
     * 编辑与下发团队作业
     */
    fun updateAndSendTeamWork(
        title: String, workId: String, classId: String, classroomId: String,
        groupId: String, submitWay: Int, scope: Int, listener: OnResultListener<Map<String, Int>>?
    ) {

        // Editing identifies the existing work by workId and sends no course fields, unlike
        // commitAndSendTeamWork.
        execute(
            listener,
            mApiService.updateAndSendTeamWork(
                UserManager.getInstance().uid, title, workId, classId,
                classroomId, groupId, submitWay, scope
            )
        )
    }

    /**
     * 获取问卷列表
     */
    fun getClassroomQuestionnareList(
        classId: String, businessId: String, businessType: Int,
        isPublish: Int, listener: OnResultListener<QuestionnareListData>?
    ) {

        // isPublish is passed through as an integer, so the caller decides how published and
        // unpublished questionnaires are filtered.
        execute(
            listener, mApiService.getClassroomQuestionnareList(
                UserManager.getInstance().uid, classId,
                businessId, businessType, isPublish
            )
        )
    }

    /**
     * 开启/关闭问卷
     */
    fun publishQuestionnare(
        applyId: String, isPublish: Int, listener: OnResultListener<Map<String, String>>?
    ) {

        // The same isPublish integer opens or closes the questionnaire identified by applyId.
        execute(
            listener,
            mApiService.publishQuestionnare(UserManager.getInstance().uid, applyId, isPublish)
        )
    }

    /**
     * 删除问卷
     */
    fun deleteQuestionnare(
        applyId: String, businessId: String, businessType: Int, listener: OnResultListener<Map<String, String>>?
    ) {

        // Removes the questionnaire by applyId within its business context; removeQuestionnare
        // below removes it by group instead.
        execute(
            listener,
            mApiService.deleteQuestionnare(UserManager.getInstance().uid, applyId, businessId, businessType)
        )
    }

    /**
     * 课堂作业已发布列表
     */
    fun getPublishHomeworkList(
        classId: String, classroomId: String,
        squadId: String, isTeacher: Boolean, listener: OnResultListener<TeamworkListData>?
    ) {

        // isTeacher goes to the API as a Boolean rather than as a 1/0 integer.
        execute(
            listener,
            mApiService.getPublishHomeworkList(UserManager.getInstance().uid, classId, classroomId, squadId, isTeacher)
        )
    }

    /**
     * 相册tab列表
     */
    fun getClassroomTabList(classRoomId: String,listener: OnResultListener<ClassroomAlbumTabListData>?) {

        // Takes only the classroom id besides the user id and returns the album tab data.
        execute(listener,mApiService.getClassroomTabList(UserManager.getInstance().uid,classRoomId))
    }

    /**
     * 相册tab创建
     */
    fun getClassroomTabAlbumList(classRoomId: String,listener: OnResultListener<Map<String,String>>?) {

        // Its result is a plain string map rather than a typed album bean.
        execute(listener,mApiService.getClassroomTabAlbumList(UserManager.getInstance().uid,classRoomId))
    }

    /**
     * 获取照片列表
     */
    fun getPicsAndVideosAlbumlist(albumId: String,type: Int,pageIndex: Int,listener: OnResultListener<PicsAndVideosAlbumListData>?) {

        // Page size is fixed at 40 and is passed before pageIndex. For example, pageIndex 2 sends
        // (uid, albumId, type, 40, 2).
        execute(listener,mApiService.getPicsAndVideosAlbumlist(UserManager.getInstance().uid,albumId,type,40,pageIndex))
    }

    /**
     * 上传照片到服务器
     */
    fun requestUploadPhotoToServer(albumId: String,data: String,listener: OnResultListener<SucessBean>?) {

        // data is passed as one string, so any encoding of several photos is the caller's job.
        execute(listener,mApiService.requestUploadPhotoToServer(UserManager.getInstance().uid,albumId,data))
    }

    /**
     * 根据视频ID集合获取视频信息
     */
    fun getVideoInfoByIds(videoIds: String,listener: OnResultListener<SucessBean>?) {

        // No user id is sent; videoIds is a single string, so the caller joins several ids into
        // it.
        execute(listener,mApiService.getVideoInfoByIds(videoIds))
    }

    /**
     * 课程列表 作业考试对应选择课程
     */
    fun classRoomChapterListForApp(classRoomId: String,listener: OnResultListener<ClassroomCourseListData>?) {

        // Returns the course list used when choosing a course for homework or an exam.
        execute(listener,mApiService.classRoomChapterListForApp(UserManager.getInstance().uid,classRoomId))
    }

    /**
     * 小组讨论区删除
     */
    fun removeGroupModule(id: String,groupId: String,listener: OnResultListener<Map<String,Int>>?) {

        // In this and the next delete calls the user id goes last, after the group and item ids,
        // unlike most requests here.
        execute(listener,mApiService.removeGroupModule(id,groupId,UserManager.getInstance().uid))
    }

    /**
     * 删除作业/考试
     */
    fun removeWork(groupId: String,workId: String,listener: OnResultListener<Map<String,Int>>?) {

        // The work to delete is identified by its group id together with its workId.
        execute(listener,mApiService.removeWork(groupId,workId,UserManager.getInstance().uid))
    }

    /**
     * 删除点名
     */
    fun removeRollCall(groupId: String,rollCallId: String,listener: OnResultListener<Map<String,Int>>?) {

        // The roll call to delete is identified by its group id together with its rollCallId.
        execute(listener,mApiService.removeRollCall(groupId,rollCallId,UserManager.getInstance().uid))
    }

    /**
     * 师生群 删除点名
     */
    fun removeRollCallForGroup(rollCallId: String,listener: OnResultListener<Any>?) {

        // Only the roll call id and user id are sent, and the listener is typed Any, so callers
        // get no typed result.
        execute(listener,mApiService.removeRollCallForGroup(rollCallId,UserManager.getInstance().uid))
    }

    /**
     * 删除问卷
     */
    fun removeQuestionnare(groupId: String,applyId: String,listener: OnResultListener<Map<String,Int>>?) {

        // Deletes a questionnaire by group and applyId, unlike deleteQuestionnare, which uses
        // business id and type.
        execute(listener,mApiService.removeQuestionnare(groupId,applyId,UserManager.getInstance().uid))
    }

    /**
     * 请求课件列表
     */
    fun getDocumentListData(classRoomId: String,listener: OnResultListener<ClassroomDocumentDataListOuter>?) {

        // Loads the material list for one classroom as a ClassroomDocumentDataListOuter.
        execute(listener,mApiService.getDocumentListData(UserManager.getInstance().uid,classRoomId))
    }

    /**
     * 讨论区发送资料
     */
    fun sendMaterialsListToGroup(classRoomId: String,groupId: String,materialsIds: String,listener: OnResultListener<Map<String,String>>?) {

        // materialsIds is a single string, so several ids have to be joined by the caller.
        execute(listener,mApiService.sendMaterialsListToGroup(UserManager.getInstance().uid,classRoomId,groupId,materialsIds))
    }

    /**
     * 资料点击 获取url
     */
    fun mediaMaterialsPreview(url: String,materialsClassRoomId: Int,listener: OnResultListener<Map<String,String>>?) {

        // Delegates to the API's materialsPreview. materialsClassRoomId is an Int here, while the
        // delete and publish calls take it as a String.
        execute(listener,mApiService.materialsPreview(UserManager.getInstance().uid,url,materialsClassRoomId))
    }



    /**
     * 标记已读
     */
    fun readClassRoomMaterials(classRoomId: String,classRoomStage: Int,materialsClassRoomId: Int,msgId: String,listener: OnResult3Listener<Any>?) {

        // This is the first call that goes through executeObservable, to match the
        // OnResult3Listener it receives.
        executeObservable(listener,mApiService.readClassRoomMaterials(UserManager.getInstance().uid,classRoomId,classRoomStage,materialsClassRoomId,msgId))
    }

    /**
     * 课后作业、考试、资料列表
     */
    fun afterClassList(uid: String,classRoomId: String,classId: String,isPublishApply: String,squadId: String,isTeacher: Boolean,listener: OnResult3Listener<ClassroomAfterList>?){

        // The only request here that takes the user id from the caller instead of UserManager, so
        // it can query on behalf of any uid passed in.
        executeObservable(listener,mApiService.afterClassList(uid,classRoomId,classId,isPublishApply,squadId,isTeacher))
    }

    /**
     * 删除课件接口
     */
    fun delClassRoomMaterials(classRoomId: String,classRoomStage: String,materialsClassRoomIds: String,listener: OnResult3Listener<Any>?){

        // The stage and material ids are Strings here, so several ids can be sent in one value.
        executeObservable(listener,mApiService.delClassRoomMaterials(UserManager.getInstance().uid,classRoomId,classRoomStage,materialsClassRoomIds))
    }

    /**
     * 发布课件接口
     */
    fun publishClassRoomMaterials(classRoomId: String,classRoomStage: String,materialsClassRoomId: String,isPublish: String,listener: OnResult3Listener<Any>?){

        // isPublish is a String here, unlike the Int flag used for questionnaires.
        executeObservable(listener,mApiService.publishClassRoomMaterials(UserManager.getInstance().uid,classRoomId,classRoomStage,materialsClassRoomId,isPublish))
    }

    /**
     * 获取课后分享信息
     */
    fun getAfterClassroomShareInfo(albumId: String,classRoomId: String,listener: OnResultListener<AfterClassroomShareData>?) {

        // No user id is sent; the share data is looked up only by album and classroom.
        execute(listener,mApiService.getAfterClassroomShareInfo(albumId,classRoomId))
    }

    /**
     * 获取课堂权限
     */
    fun getClassroomPower(classRoomId: String,listener: OnResult3Listener<ClassroomPowerInfoData>?){

        // Returns the current user's permissions in the given classroom as ClassroomPowerInfoData.
        executeObservable(listener,mApiService.getClassroomPower(UserManager.getInstance().uid,classRoomId))
    }

    /**
     * 查询是否是签约用户
     */
    fun querySignClassRoom(listener: OnResult3Listener<Map<String,String>>?){

        // Sends the company id from UserManager along with the user id, so both are read from the
        // same singleton at call time.
        executeObservable(listener,mApiService.querySignClassRoom(UserManager.getInstance().uid,UserManager.getInstance().companyId))
    }

    /**
     * Names the interface that is also the type argument of the base presenter, so the base class
     * has the class object at run time despite generic erasure.
     */
    override fun createApi(): Class<CommonClassroomApi> = CommonClassroomApi::class.java


}
