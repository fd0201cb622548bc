package com.cyvano.aries.module.newaries.api

import com.aries.chat.model.TeamHomeworkDataBean
import com.aries.common.bean.LoginResult
import com.aries.common.config.IPHost
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.cyvano.aries.BuildConfig
import com.cyvano.aries.module.fragment.main.study.bean.AnswerListDataBean
import com.cyvano.aries.module.fragment.main.study.bean.CourseHomeworkListData
import com.cyvano.aries.module.newaries.databean.CommitTeaLinkDiscussResultData
import com.cyvano.aries.module.newaries.databean.StarExapleReportListData
import com.cyvano.aries.module.newaries.databean.TeamLinkDiscussData
import com.cyvano.aries.module.newaries.databean.CourseRedinfoData
import com.cyvano.aries.module.newaries.databean.DaySignStatusConfigBean
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.databean.HomeSchoolBagTeacherWrapList
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.module.newaries.databean.SchoolbagBookListData
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomListData
import com.cyvano.aries.module.newaries.databean.SchoolbagHomeMenuListData
import com.cyvano.aries.module.newaries.databean.SchoolbagHomeMenuListInfo
import com.cyvano.aries.module.newaries.databean.SchoolbagUserRoleConfigList
import com.cyvano.aries.module.newaries.databean.TeacherCourseClassListData
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import com.lantalio.net.netr.AbleClient

/**
 * Schoolbag requests (SchoolBagApi on the main domain). uid is the current user's unless a caller
 * passes one; version is the app's version name; companyId the chosen SaaS company.
 */
class SchoolBagPresenter : BaseAriesPresenter<SchoolBagApi>() {

    override fun createApiService(): SchoolBagApi {
        return AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE)
            .create(SchoolBagApi::class.java)
    }

    private companion object {
        const val PAGE_SIZE = 10
    }

    private val uid: String get() = UserManager.getInstance().uid
    private val version: String get() = BuildConfig.VERSION_NAME
    private val companyId: String get() = UserManager.getInstance().saasCompanyId.toString()

    /** The signed-in user's profile (getUserInfo for the current uid). */
    fun getUserInfo(listener: OnResultListener<LoginResult?>) {
        execute(listener, mApiService.getUserInfo(uid))
    }

    /** The guest's profile (background image). */
    fun getVisitorUserInfo(listener: OnResultListener<LoginResult?>) {
        execute(listener, mApiService.getVisitorUserInfo())
    }

    /** All materials of a course in one page; "list" holds the page as JSON text. */
    fun getMaterialsCourseList(courseId: String?, listener: OnResult3Listener<Map<String, String>>) {
        executeObservable(listener, mApiService.getMaterialsCourseList(uid, courseId, Int.MAX_VALUE))
    }

    /** Whether the day-sign button (and its tip) is shown. */
    fun getShowDaySignStatus(listener: OnResult3Listener<DaySignStatusConfigBean?>) {
        executeObservable(listener, mApiService.getShowDaySignStatus(uid))
    }

    /** Records that the user opened the day sign. */
    fun addDaySignRecordTime(listener: OnResult3Listener<Any>?) {
        executeObservable(listener, mApiService.addDaySignRecordTime(uid))
    }

    /** The header buttons (jingang) of the schoolbag. */
    fun getSchoolBagHeadBtn(listener: OnResultListener<HomeCourseDataBean.SchoolBagConfigListData?>) {
        execute(listener, mApiService.getSchoolBagHeadBtn(uid))
    }

    /** The list configuration of the schoolbag tabs for a role (0 student, 1 teacher). */
    fun getSchoolBagConfigs(role: Int, listener: OnResultListener<HomeCourseDataBean.SchoolBagConfigListData?>) {
        execute(listener, mApiService.getSchoolBagConfigs(uid, role))
    }

    /** The roles the user can switch between. */
    fun getSchoolbagUserRoleList(listener: OnResult3Listener<SchoolbagUserRoleConfigList?>) {
        executeObservable(listener, mApiService.getSchoolbagUserRoleList(uid))
    }

    /** This week's login count and study time. */
    fun getStudySituationData(uid: String, listener: OnResultListener<Map<String, Int>?>) {
        execute(listener, mApiService.getStudySituationData(uid))
    }

    fun getClassroomRemindTeachList(listener: OnResultListener<SchoolbagClassroomListData?>) {
        execute(listener, mApiService.getClassroomRemindTeachList(uid, version))
    }

    fun getClassroomRemindStudentList(listener: OnResultListener<SchoolbagClassroomListData?>) {
        execute(listener, mApiService.getClassroomRemindStudentList(uid, version))
    }

    fun getClassroomRemindLiveList(listener: OnResultListener<SchoolbagClassroomListData?>) {
        execute(listener, mApiService.getClassroomRemindLiveList(uid))
    }

    /** College courses of the chosen company. */
    fun getCourseListForCollege(listener: OnResult3Listener<HomeSchoolbagCourseList>) {
        executeObservable(listener, mApiService.getCourseListForCollege(uid, companyId, version))
    }

    /** The classes the user teaches in the chosen company. */
    fun getCourseTeachListForZhishi(listener: OnResult3Listener<HomeSchoolbagCourseList>) {
        executeObservable(listener, mApiService.getCourseTeachListForZhishi(uid, companyId))
    }

    fun get2CCourseList(listener: OnResult3Listener<HomeSchoolbagCourseList>) {
        executeObservable(listener, mApiService.get2CCourseList(uid))
    }

    fun getMyReadBook(listener: OnResult3Listener<SchoolbagBookListData>) {
        executeObservable(listener, mApiService.getMyReadBook(uid))
    }

    fun getHomeBagCourseList(listener: OnResultListener<HomeSchoolbagCourseList?>) {
        execute(listener, mApiService.getHomeBagCourseList(uid, version))
    }

    fun getHomeBagCoachCourseList(listener: OnResultListener<HomeSchoolBagTeacherWrapList?>) {
        execute(listener, mApiService.getHomeBagCoachCourseList(uid, version))
    }

    /** Red dots of courses; ids is "courseId#classId" joined by commas. */
    fun getCourseListInfo(uid: String, ids: String, listener: OnResultListener<CourseRedinfoData?>) {
        execute(listener, mApiService.getCourseListInfo(uid, ids))
    }

    fun getSchoolbagMenus(listener: OnResult3Listener<SchoolbagHomeMenuListData>) {
        executeObservable(listener, mApiService.getSchoolbagMenus(uid, version))
    }

    fun getSchoolbagMenusInfo(listener: OnResult3Listener<SchoolbagHomeMenuListInfo>) {
        executeObservable(listener, mApiService.getSchoolbagMenusInfo(uid))
    }

    fun queryTeacherCourseClassList(courseId: String?, courseType: String, listener: OnResultListener<TeacherCourseClassListData?>) {
        execute(listener, mApiService.queryTeacherCourseClassList(uid, courseId, courseType))
    }

    /** A course's info for the user, from the coach's or the student's endpoint. */
    fun courseInfoByUserIdAndCourseId(isCoach: Boolean, courseId: String?, courseType: Int,
                                      listener: OnResultListener<HomeCourseDataBean.HomeCourseInfo?>) {
        val path = if (isCoach) "userrole/courseInfoByUserIdAndCourseId" else "studyData/courseInfoByUserIdAndCourseIdForStudent"
        execute(listener, mApiService.courseInfoByUserIdAndCourseId(path, courseId, courseType, uid))
    }

    fun getClassGroupInfo(classId: String?, listener: OnResultListener<Map<String, String>?>) {
        execute(listener, mApiService.getClassGroupInfo(uid, classId))
    }

    /** The answer's map is read as Map<String, Any?> by its caller (groupId may come as any JSON value). */
    @Suppress("UNCHECKED_CAST")
    fun studentJoinGroup(classId: String?, listener: OnResultListener<Map<String, Any>?>) {
        execute(listener, mApiService.studentJoinGroup(uid, classId) as Flowable<BaseEntity<Map<String, Any>?>>)
    }

    /** The preset schoolbag backgrounds. */
    fun getSchoolBagHeadImgList(listener: OnResultListener<com.cyvano.aries.module.newaries.databean.ImgeGalleryListData>) {
        execute(listener, mApiService.getSchoolBagHeadImgList())
    }

    /** A page of the star-level team homework of a course's classes (comma-separated classIds). */
    fun getStarTeamHomeworkList(courseId: String?, courseType: String?, classIds: String?, pageIndex: Int, pageSize: Int,
                                listener: OnResultListener<TeamHomeworkDataBean?>) {
        execute(listener, mApiService.getStarTeamHomeworkList(uid, courseId, courseType, classIds, pageIndex, pageSize))
    }

    /** A page of the student's team homework in a class. */
    fun getStudentTeamworkList(courseId: String?, courseType: String?, classId: String?, pageIndex: Int, pageSize: Int,
                               listener: OnResultListener<TeamHomeworkDataBean?>) {
        execute(listener, mApiService.getStudentTeamworkList(uid, courseId, courseType, classId, null, pageIndex, pageSize))
    }

    /** A course's star-level personal homework, by chapter. */
    fun getStarLevelHomeworkList(uid: String?, courseId: String?, courseType: Int, classIds: String?,
                                 listener: OnResultListener<CourseHomeworkListData?>) {
        execute(listener, mApiService.getStarLevelHomeworkList(uid, courseId, courseType, classIds))
    }

    /** A personal homework's details (background image and texts of the star page). */
    fun getMyHomeworkDetails(workId: String?, listener: OnResultListener<Map<String, Any>?>) {
        execute(listener, mApiService.getMyHomeworkDetails(uid, workId))
    }

    /** A page (pageIndex: the cursor, "0" first) of a homework's top-scored answers; showLimit 1 limits them to the shown ones. */
    fun getStarPersonalWorkList(uid: String?, workId: String?, pageIndex: String?, showLimit: Int, classId: String?,
                                listener: OnResultListener<AnswerListDataBean>) {
        execute(listener, mApiService.getStarPersonalWorkList(uid, workId, pageIndex, PAGE_SIZE, showLimit, companyId, classId))
    }

    /** Likes (type 1) or unlikes (type 2) an answer. */
    fun likeHomeworkItem(uid: String?, commentId: String?, workId: String?, type: Int, classId: String?, companyId: String?,
                         recruitId: String?, courseId: String?, listener: OnResultListener<Map<String, String>?>) {
        execute(listener, mApiService.likeHomeworkItem(uid, commentId, workId, type, classId, companyId, recruitId, courseId))
    }

    fun getTeamLinkDiscusskDetail(uid: String?, classId: String?, courseId: String?, courseType: String?, workId: String?,
                                  listener: OnResultListener<Map<String, String>>) {
        execute(listener, mApiService.getTeamLinkDiscusskDetail(uid, classId, courseId, courseType, workId))
    }

    /** A page of a team discussion's answers; pageIndex is the cursor (0 first). */
    fun getTeamLinkDiscusskList(uid: String?, workId: String?, classId: String?, courseId: String?, courseType: String?, pageIndex: Int,
                                listener: OnResultListener<TeamLinkDiscussData>) {
        execute(listener, mApiService.getTeamLinkDiscusskList(uid, workId, classId, courseId, courseType, pageIndex, PAGE_SIZE))
    }

    /** Sends the edited discussion answers (commitListJson: the records as a JSON array). */
    fun commitTeamLinkDiscuss(uid: String?, workId: String?, classId: String?, companyId: String?, courseId: String?, courseType: String?,
                              commitListJson: String?, listener: OnResultListener<CommitTeaLinkDiscussResultData>) {
        execute(listener, mApiService.commitTeamLinkDiscuss(uid, workId, classId, companyId, courseId, courseType, commitListJson))
    }

    fun getStarExampleDetail(uid: String?, courseId: String?, courseType: Int, workId: String?, classId: String?,
                             listener: OnResultListener<Any?>) {
        @Suppress("UNCHECKED_CAST")
        execute(listener, mApiService.getStarExampleDetail(uid, courseId, courseType, workId, classId) as Flowable<BaseEntity<Any?>>)
    }

    /** A page of a star example's reports; pageIndex is the cursor ("0" first). */
    fun getStarExampleList(uid: String?, workId: String?, courseId: String?, courseType: Int, classId: String?, pageIndex: String?,
                           listener: OnResultListener<StarExapleReportListData?>) {
        execute(listener, mApiService.getStarExampleList(uid, workId, courseId, courseType, classId, pageIndex, PAGE_SIZE))
    }

    /** The address of a report's details (the API sends reportId twice: the report's and the product's). */
    fun reportDetailsUrl(uid: String?, reportId: String?, productDetailsReportId: String?, listener: OnResultListener<Map<String, String>?>) {
        execute(listener, mApiService.reportDetailsUrl(uid, reportId, productDetailsReportId))
    }

    fun queryStudyCourseList(type: String, listener: OnResult3Listener<HomeSchoolbagCourseList>) {
        executeObservable(listener, mApiService.queryStudyCourseList(uid, type, version))
    }

    fun queryTeacherCourseList(type: Int, listener: OnResult3Listener<HomeSchoolbagCourseList>) {
        executeObservable(listener, mApiService.queryTeacherCourseList(uid, type))
    }
}
