/*
 * Exposes HomeMyToolKitApi to screens through callback methods instead of Observables. Each public
 * method asks mApiService for an Observable, mostly relying on the interface's default uid,
 * companyId and version values. It then passes that Observable with the caller's OnResult3Listener
 * to the inherited executeObservable, which delivers the unwrapped payload type to the listener.
 * Only getPersonInfo builds its form fields here, and only getMyCollectCount lets the caller pick
 * a uid. The whole link between presenter and interface rests on createApi and on the shared
 * mApiService field.
 */
package com.cyvano.aries.module.newaries.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseLifecyclePresenter
import com.aries.common.service.OnResult3Listener
import com.google.gson.JsonElement
import com.cyvano.aries.module.fragment.main.meet.bean.ConcernInfo
import com.cyvano.aries.module.fragment.main.meet.bean.PersonInfo
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.module.newaries.databean.MyBookStudyInfo
import com.cyvano.aries.module.newaries.databean.MyContentMenuList
import com.cyvano.aries.module.newaries.databean.MyCourseStudyInfo
import com.cyvano.aries.module.newaries.databean.TeacherCompanyListData
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Observable
import java.util.TreeMap

/**
 * Typed on HomeMyToolKitApi, so the inherited mApiService exposes exactly the endpoint methods
 * declared in that interface.
 */
class HomeMyToolKitPresenter : BaseLifecyclePresenter<HomeMyToolKitApi> {
    /**
     * Builds the presenter from a host activity by forwarding to the matching base constructor.
     */
    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity) {}
    /**
     * Builds the presenter from a fragment. The parameter is nullable and is passed to the base
     * unchanged.
     */
    constructor(fragment: Fragment?) : super(fragment) {}

    //我的课程的入口
    fun myCourseListForApp(listener: OnResult3Listener<MyCourseStudyInfo>) {
        val observable = mApiService.myCourseListForApp()
        executeObservable(listener, observable)
    }

    //获取我的学习信息
    fun getMyReadBookMsgForEDU(listener: OnResult3Listener<MyBookStudyInfo>) {
        val observable = mApiService.getMyReadBookMsgForEDU()
        executeObservable(listener, observable)
    }

    //我的内容目录
    fun myContentBtn(listener: OnResult3Listener<MyContentMenuList>) {
        val observable = mApiService.myContentBtn()
        executeObservable(listener, observable)
    }

    fun getPersonInfo(listener: OnResult3Listener<PersonInfo>) {
        // TreeMap keeps keys sorted, so the form is written as uid first and then uidList, since
        // "uid" sorts before "uidList".
        var params = TreeMap<String, String>()
        // uidList holds a single value, the caller's own uid, so the profile returned is the
        // current user's.
        params.put("uidList",UserManager.getInstance().uid)
        params.put("uid",UserManager.getInstance().uid)
        val observable: Observable<BaseEntity<PersonInfo>> = mApiService.getPersonInfo(params)
        executeObservable(listener, observable)
    }

    //关注的人-关注数、粉丝数、获赞数
    fun queryMyConcernNum(listener: OnResult3Listener<ConcernInfo>) {
        val observable: Observable<BaseEntity<ConcernInfo>> = mApiService.queryMyConcernNum()
        executeObservable(listener, observable)
    }

    //互动平台个人主页-我的动态数
    fun myDynamicNum(listener: OnResult3Listener<Map<String, Int>>) {
        val observable: Observable<BaseEntity<Map<String, Int>>> = mApiService.myDynamicNum()
        executeObservable(listener, observable)
    }

    fun getRemindSize(listener: OnResult3Listener<Map<String, Int>>) {
        val observable: Observable<BaseEntity<Map<String, Int>>> = mApiService.getRemindSize()
        executeObservable(listener, observable)
    }

    //我的收藏-各模块的收藏总数
    fun getMyCollectCount(listener: OnResult3Listener<Map<String, String>>, uid: String = UserManager.getInstance().uid) {
        // Only this method forwards a caller-chosen uid. It defaults to the current user, but
        // another user's uid can be passed to get that user's collection totals.
        val observable: Observable<BaseEntity<Map<String, String>>> = mApiService.getMyCollectCount(uid)
        executeObservable(listener, observable)
    }

    // 我的笔记-各模块的笔记总数
    fun queryNoteBookNumByUserId(listener: OnResult3Listener<Map<String, Int>>) {
        val observable: Observable<BaseEntity<Map<String, Int>>> = mApiService.queryNoteBookNumByUserId()
        executeObservable(listener, observable)
    }

    //新消息通知--消息通知类型开关
    fun noticeModel(listener: OnResult3Listener<Map<String, String>>) {
        val observable: Observable<BaseEntity<Map<String, String>>> = mApiService.noticeModel()
        executeObservable(listener, observable)
    }

    //新消息通知-Table查询
    fun noticeUrl(listener: OnResult3Listener<Map<String, String>>) {
        val observable: Observable<BaseEntity<Map<String, String>>> = mApiService.noticeUrl()
        executeObservable(listener, observable)
    }

    //新消息通知-全部已读
    fun noticeRead(msgType: Int, listener: OnResult3Listener<Map<String, String>>) {
        // Only msgType comes from the caller. The uid and the project value "20" come from the
        // interface defaults.
        val observable: Observable<BaseEntity<Map<String, String>>> = mApiService.noticeRead(msgType)
        executeObservable(listener, observable)
    }

    //新消息通知-Table查询
    fun noticeNum(msgType: Int, status: Int, listener: OnResult3Listener<Map<String, String>>) {
        // msgType and status are passed by position, which matches their order in the interface.
        // The uid and project fields still use their defaults.
        val observable: Observable<BaseEntity<Map<String, String>>> = mApiService.noticeNum(msgType, status)
        executeObservable(listener, observable)
    }

    /**
     * 获取老师课程-学校列表
     */
    fun queryTeacherCompanyList(isHaveAll: Boolean, listener: OnResult3Listener<TeacherCompanyListData>) {
        // Passed by name because uid comes first and has a default while isHaveAll has none. A
        // positional Boolean would try to bind to uid and fail to compile.
        val observable: Observable<BaseEntity<TeacherCompanyListData>> = mApiService.queryTeacherCompanyList(isHaveAll = isHaveAll)
        executeObservable(listener, observable)
    }

    /**
     * 获取学校课程-课程列表
     */
    fun queryTeacherCourseList(companyId: String, listener: OnResult3Listener<HomeSchoolbagCourseList>?) {
        // The interface gives no default uid for this endpoint, so the current uid is read here.
        // The listener may be null and is handed to executeObservable unchanged.
        val observable: Observable<BaseEntity<HomeSchoolbagCourseList>> = mApiService.queryTeacherCourseList(companyId = companyId,uid = UserManager.getInstance().uid)
        executeObservable(listener, observable)
    }

    /**
     * 获取课程的班级和章节信息
     */
    fun queryCourseClassList(companyId: String, courseId: String,courseType: String, listener: OnResult3Listener<Map<String,JsonElement>>) {
        // Named arguments skip the defaulted uid parameter. That leaves companyId, courseId and
        // courseType as the only values the caller must supply.
        val observable: Observable<BaseEntity<Map<String,JsonElement>>> = mApiService.queryCourseClassList(companyId = companyId, courseId = courseId, courseType = courseType)
        executeObservable(listener, observable)
    }

    /**
     * Supplies the interface's class object at runtime, because the generic parameter
     * HomeMyToolKitApi is erased and cannot be recovered from the type alone.
     */
    override fun createApi(): Class<HomeMyToolKitApi> {
        return HomeMyToolKitApi::class.java
    }


}
