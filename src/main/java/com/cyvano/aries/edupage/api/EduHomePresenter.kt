/*
 * Gathers the network calls behind the education home screen and its knowledge-management pages,
 * one method per request. Each method builds a call on an EduHomeApi service and passes it, with
 * the caller's listener, to execute, executeObservable or zipObservable; these helpers run the
 * call and report back. Calls go through mApiService or one of three lazily created services, each
 * made by RxHttpManager from baseApplication. dailyShowStaticData chains two requests: it loads a
 * page of posts, then fetches their dynamic data through a helper presenter and attaches it before
 * telling the caller. qryCoachStrategyList merges three requests into one result.
 */
package com.cyvano.aries.edupage.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.DailyDynamicInfo
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.bean.meetcircle.OrganizeCZCGList
import com.aries.common.bean.meetcircle.OrganizeCzbListItem
import com.aries.common.bean.meetcircle.OrganizeCzfxCzcgList
import com.aries.common.bean.meetcircle.OrganizeCzfxGsjyList
import com.aries.common.bean.meetcircle.OrganizeCzfxJylxList
import com.aries.common.bean.meetcircle.OrganizeDepartTreeBean
import com.aries.common.bean.meetcircle.OrganizeFilterCZCGList
import com.aries.common.bean.meetcircle.OrganizeHeadline
import com.aries.common.bean.meetcircle.OrganizeHzbItem
import com.aries.common.bean.meetcircle.OrganizeProjectDetailBean
import com.aries.common.bean.meetcircle.OrganizeSort
import com.aries.common.bean.recommd.CoachSectionNameList
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseLifecyclePresenter
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.cyvano.aries.edupage.beans.EduHomeHeadBtnDatalist
import com.cyvano.aries.edupage.beans.EduHomeProjectClassList
import com.cyvano.aries.edupage.beans.EduHomeProjectList
import com.cyvano.aries.edupage.beans.EduHomeStarworkListData
import com.cyvano.aries.edupage.beans.HeadLinesLabelList
import com.cyvano.aries.edupage.beans.HomeListenInfoListData
import com.cyvano.aries.module.fragment.main.company.bean.CompanyJinju
import com.cyvano.aries.module.fragment.main.meet.dailydetails.mvp.DailyDetailsPresenter
import com.cyvano.aries.module.idea.bean.IdeaDynamicData
import com.cyvano.aries.module.newaries.databean.HomeBookLabelInfo
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.databean.SchoolbagTaskListTemp

import tv.danmaku.ijk.media.example.util.CollectionsUtil

/**
 * The type argument and createApi both name EduHomeApi, so mApiService and the three lazy services
 * below share one interface.
 */
class EduHomePresenter : BaseLifecyclePresenter<EduHomeApi> {

    /**
     * Both constructors only pass the fragment or activity to the base class; this class adds no
     * setup of its own.
     */
    constructor(fragment: Fragment) : super(fragment)

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    /**
     * Each lazy service calls createApi on the first use of that property, and later reads reuse
     * the stored value. A method's choice of property decides which one gets built: mOrgApiService
     * serves the headline and department-tree calls, and knowledgeApiService serves the project,
     * class and ranking calls.
     */
    val mOrgApiService: EduHomeApi by lazy {
        RxHttpManager.instance.createApi(baseApplication, EduHomeApi::class.java)
    }

    /**
     * Only getJingangBtn reads this property.
     */
    val collegeApiService: EduHomeApi by lazy {
        RxHttpManager.instance.createApi(baseApplication, EduHomeApi::class.java)
    }

    val knowledgeApiService: EduHomeApi by lazy {
        RxHttpManager.instance.createApi(baseApplication, EduHomeApi::class.java)
    }

    /**
     * Stays null until dailyShowStaticData first runs, and this class keeps it only so destroy can
     * release it.
     */
    var dailyDetailsPresenter: DailyDetailsPresenter? = null

    /**
     * The base presenter is released first and then the helper; the safe call covers a presenter
     * on which dailyShowStaticData never ran.
     */
    override fun destroy() {
        super.destroy()
        dailyDetailsPresenter?.destroy()
    }

    /**
     * 根据用户id和标签id获取书籍列表（一级）
     */
    fun readBookLabel_L1(
        listener: OnResultListener<HomeBookLabelInfo>?
    ) {
        execute(listener, mApiService.readBookLabel_L1())
    }


    /**
     * 获取tab列表
     */
    fun getClassroomTabList(
        uid: String?,
        tabType: Int,
        listener: OnResultListener<CoachSectionNameList>?
    ) {
        execute(listener, mApiService.getClassroomTabList(uid, tabType))
    }

    /**
     * 根据标签id 返回课程内容
     */
    fun findCoachLabelByLabelId(
        labelToIdMap: String,
        listener: OnResultListener<HomeCourseDataBean.HomeCourseWrapListData>
    ) {
        // Calls the four-argument execute overload with the method name and true as extra
        // arguments. getCompanyIntroBanner below passes its arguments the same way.
        execute(
            listener,
            mApiService.findCoachLabelByLabelId(labelToIdMap),
            "findCoachLabelByLabelId",
            true
        )
    }

    /**
     * 获取头条书籍、标签
     */
    fun getHeadBtnList(
        listener: OnResultListener<EduHomeHeadBtnDatalist>?
    ) {
        execute(listener, mApiService.getHeadBtnList())
    }

    /**
     * 微课点赞
     */
    fun getCollectNumber(
        type: String?,
        listener: OnResultListener<Map<String, Int>>?
    ) {
        //businessType=15 代表微课
        execute(listener, mApiService.getCollectNumber(businessType = 15, type = type))
    }

    /**
     * 获取视听说信息
     */
    fun getHomeListenInfo(
        listener: OnResultListener<HomeListenInfoListData>?
    ) {
        execute(listener, mApiService.getHomeListenInfo())
    }

    /**
     * 获取新课程提醒
     */
    fun getNewCourseRemind(
        listener: OnResultListener<Map<String, String>>?
    ) {
        execute(listener, mApiService.getNewCourseRemind())
    }

    /**
     * 获取金刚区名称图标
     */
    fun getJingangBtn(listener: OnResultListener<HomeCourseDataBean.SchoolBagConfigListData>?) {
        execute(listener, collegeApiService.getJingangBtn())
    }

    /**
     * 获取金刚区红点
     */
    fun getJingangBtnRedData(listener: OnResultListener<EduHomeHeadBtnDatalist>?) {
        execute(listener, mApiService.getJingangBtnRedData())
    }

    /**
     * 获取首页公司警句
     */
    fun getCompanyJingJu(listener: OnResultListener<CompanyJinju>?) {
        execute(listener, mApiService.getCompanyJingJu())
    }

    /**
     * 获取首页今日知识数据
     */
    fun getTodayKnowledgement(listener: OnResultListener<HomeCourseDataBean.TodayKnowledgementListData>?) {
        execute(listener, mApiService.getTodayKnowledgement())
    }

    /**
     * 获取读书会收藏列表
     */
    fun getClubCollectListenList(
        pageIndex: Int,
        orderType: Int,
        listenType: String,
        listener: OnResultListener<HomeCourseDataBean.ClubListenList>
    ) {
        // The page size is fixed at 25, so a caller moves through the list only by pageIndex.
        execute(
            listener,
            mApiService.getClubCollectListenList(
                pageIndex,
                25,
                orderType,
                listenType
            )
        )
    }

    /**
     * 获取读书会列表
     */
    fun getClubListenList(
        pageIndex: Int,
        type: String,
        orderType: Int,
        listener: OnResultListener<HomeCourseDataBean.ClubListenList>
    ) {
        // Also fixed at 25 per page, but type comes before orderType here, while the collect list
        // above passes orderType first.
        execute(
            listener,
            mApiService.getClubListenList(pageIndex, 25, type, orderType)
        )
    }

    /**
     * 获取原有主页读书会列表
     */
    fun getEduHomeListenList(
        type: String,
        listener: OnResultListener<HomeCourseDataBean.ClubListenList>
    ) {
        // Every argument except type is fixed, so this list has no paging.
        execute(listener, mApiService.getEduHomeListenList(0, 10, type, 2))
    }

    /**
     * 智慧之星列表（主页和列表）
     */
    fun geteduHomeStartLevelWork(pageIndex: Int,isHome:Boolean,endIndex:Int,listener: OnResultListener<EduHomeStarworkListData>) {
        // Named arguments send pageIndex, isHome and endIndex unchanged; whether a home or full
        // list comes back depends on the server.
        execute(listener, mApiService.geteduHomeStartLevelWork(pageIndex = pageIndex, isHome = isHome, endIndex = endIndex))
    }

    /**
     * 智慧之星最新列表
     */
    fun geteduHomeAllStartLevelWork(pageIndex: Int,listener: OnResultListener<EduHomeStarworkListData>) {
        execute(listener, mApiService.geteduHomeAllStartLevelWork(pageIndex = pageIndex))
    }

    /**
     * 头条排序规则
     */
    fun geteduHomeOrgnizeSort(listener: OnResultListener<OrganizeSort>) {
        // This call and the headline calls below go through mOrgApiService rather than
        // mApiService.
        execute(listener, mOrgApiService.geteduHomeOrgnizeSort())
    }


    /**
     * 公司介绍
     */
    fun getCompanyIntroBanner(listener: OnResultListener<BaseCompanyBean>) {
        execute(
            listener,
            mApiService.getCompanyIntroBanner(),
            "getCompanyIntroBanner",
            true
        )
    }

    /**
     * 头条列表：最新
     */
    fun getHomeOrgnizeHeadline(listener: OnResultListener<OrganizeHeadline>) {
        execute(listener, mOrgApiService.getHomeOrgnizeHeadline())
    }

    /**
     * 头条列表
     */
    fun getHomeOrgnizeHeadlineList(
        pageIndex: Int,
        pageSize: Int,
        labelId: String,
        sortType: Int,
        listener: OnResultListener<OrganizeHeadline>
    ) {
        execute(
            listener,
            mOrgApiService.getHomeOrgnizeHeadlineList(
                pageSize, pageIndex, labelId,
                sortType
            )
        )
    }

    /**
     * 头条标签列表
     */
    fun getHomeOrgnizeHeadlabelList(
        labelToIdMap: String,
        listener: OnResultListener<HomeCourseDataBean.HomeCourseWrapListData>
    ) {
        execute(
            listener,
            mOrgApiService.getHomeOrgnizeHeadlabelList(labelToIdMap)
        )
    }

    /**
     * 智慧之星-标签
     */
    fun getHomeOrgnizeStarworklabelList(
        labelToIdMap: String,
        listener: OnResultListener<HomeCourseDataBean.HomeCourseWrapListData>
    ) {
        execute(
            listener,
            mApiService.getHomeOrgnizeStarworklabelList(labelToIdMap)
        )
    }

    /**
     * 笔记动态数据
     */
    fun getNoteListDynamicData(
        ideaIdList: String,
        companyId: String,
        listener: OnResultListener<IdeaDynamicData.RT>
    ) {
        execute(
            listener,
            mApiService.ideaDynamicData(ideaIdList = ideaIdList, companyId = companyId)
        )
    }

    /**
     * 获取头条标签
     */
    fun getHeadLinesLabel(
        listener: OnResult3Listener<HeadLinesLabelList>
    ) {
        // Takes an OnResult3Listener and uses executeObservable, the pattern that every method
        // from here on follows, unlike the OnResultListener methods above.
        executeObservable(
            listener,
            mApiService.getHeadLinesLabel()
        )
    }

    /**
     * 日动模块：全部动态
     */
    fun dailyShowStaticData(
        pageIndex: Int,
        pageSize: Int,
        dynamicType: Int,
        sortMethod: Int,
        listener: OnResult3Listener<DailyStaticInfo>
    ) {
        // One DailyDetailsPresenter is created on the first call and reused afterwards, so destroy()
        // reaches it. The cast on null selects the FragmentActivity constructor overload.
        if (dailyDetailsPresenter == null) {
            dailyDetailsPresenter = DailyDetailsPresenter(null as FragmentActivity?)
        }
        // Wraps the caller's listener. This wrapper overrides only onSuccess, so the caller hears
        // about the first page only after the second request, if any, is done.
        val staticDataListener = object : OnResult3Listener<DailyStaticInfo>() {
            override fun onSuccess(result: DailyStaticInfo?) {
                val rs = result?.rs
                // A null result or an empty rs list skips the second request, and the caller gets
                // null at the else branch.
                if (rs != null && rs.size > 0) {
                    val size: Int = rs.size
                    // Joins the showIds with commas and no trailing comma; for showIds 7, 9 and 12
                    // the string is "7,9,12".
                    val stringBuilder = StringBuilder("")
                    var i = 0
                    while (i < size) {
                        val showId = rs[i].showId
                        if (i == rs.size - 1) {//判断是否为最后一个
                            stringBuilder.append(showId) //最后一个应该不加逗号
                        } else {
                            stringBuilder.append(showId).append(",")
                        }
                        i++
                    }
                    // The field was set earlier in this same call, so the `!!` holds. The second
                    // request uses the current user's uid and the joined id string.
                    dailyDetailsPresenter!!.getDailyDynamic(
                        UserManager.getInstance().uid,
                        stringBuilder.toString(),
                        object : OnResult3Listener<DailyDynamicInfo>() {
                            override fun onSuccess(resultDynamic: DailyDynamicInfo) {
                                val showList = resultDynamic.showList
                                // When no dynamic data comes back, the merge is skipped, but the
                                // caller still gets the static result at the end.
                                if (!CollectionsUtil.isListEmpty(showList)) {
                                    if (CollectionsUtil.isListEmpty(rs)) {
                                        return
                                    }
                                    for (bean in showList) {
                                        val showId = bean.showId
                                        // A showId of 0 is never matched. For any other id, the
                                        // inner loop stops at the first rs entry with that id, so
                                        // a repeated id in rs gets dynamic data on its first entry
                                        // only.
                                        if (showId != 0) {
                                            for (ds in rs) {
                                                if (showId == ds.showId) {
                                                    ds.dynamic = bean
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                                // The caller gets the same DailyStaticInfo object from the first
                                // request, with its rs entries changed in place by the loop above.
                                listener.onSuccess(result)
                            }

                            // A failure of the second request reaches the caller as onError, even
                            // though the first page loaded.
                            override fun onError() {
                                listener.onError()
                            }
                        })
                } else {
                    listener.onSuccess(null)
                }
            }
        }
        // The wrapper, not the caller's listener, is what receives the first response.
        executeObservable(
            staticDataListener,
            mApiService.dailyShowStaticData(pageIndex, pageSize, dynamicType, sortMethod)
        )
    }

    /**
     * 获取知识管理模块项目列表
     */
    fun getCoachList(listener: OnResult3Listener<EduHomeProjectList>) {
        // The knowledge-module calls from here on go through knowledgeApiService.
        executeObservable(listener, knowledgeApiService.getCoachList())
    }

    /**
     * 获取知识管理模块项目列表2
     */
    fun getCompanyProjectList(listener: OnResult3Listener<EduHomeProjectList>) {
        executeObservable(listener, knowledgeApiService.getCompanyProjectList())
    }


    /**
     * Sends projectId unchanged to the service's class-list query.
     */
    fun qryClassListByProjectId(
        projectId: Long,
        listener: OnResult3Listener<EduHomeProjectClassList>
    ) {
        executeObservable(
            listener,
            knowledgeApiService.qryClassListByProjectId(projectId)
        )
    }


    /**
     * Maps to getClassList on the service; this method takes no filter.
     */
    fun qryClassList(listener: OnResult3Listener<EduHomeProjectClassList>) {
        executeObservable(listener, knowledgeApiService.getClassList())
    }


    /**
     * Fetches the project list for one class through getProjectList, using classId as given.
     */
    fun getCompanyProjectListByClassId(
        classId: String,
        listener: OnResult3Listener<EduHomeProjectList>
    ) {
        executeObservable(
            listener,
            knowledgeApiService.getProjectList(classId)
        )
    }

    /**
     * 晨周查看
     */
    fun getCzcgList(
        projectId: Long,
        listener: OnResult3Listener<OrganizeCZCGList>
    ) {
        // Named arguments pass projectId through unchanged.
        executeObservable(
            listener,
            knowledgeApiService.getCzcgList(projectId = projectId)
        )
    }

    /**
     * 晨周查看详情带筛选
     */
    fun getFilterCzcgList(
        projectId: String,
        departId: String,
        taskId: String,
        listener: OnResult3Listener<OrganizeFilterCZCGList>
    ) {
        // Named arguments put the ids in the order taskId, projectId, departId, which differs from
        // this method's own parameter order.
        executeObservable(
            listener,
            knowledgeApiService.getFilterCzcgList(taskId = taskId, projectId = projectId, departId = departId)
        )
    }


    /**
     * 晨周分析主页
     */
    fun qryCoachStrategyList(
        projectId: Long,
        listener: OnResult3Listener<OrganizeCzfxCzcgList>
    ) {
        // All three requests use the same projectId. The combiner gets one result from each, in
        // this order: strategy list, student reports, proposals. false is passed along to
        // zipObservable unchanged.
        zipObservable(
            knowledgeApiService.qryCoachStrategyList(projectId = projectId),
            knowledgeApiService.qryStudentReportList(projectId = projectId),
            knowledgeApiService.qryProposal(projectId = projectId),
            { t1: OrganizeCzfxCzcgList, t2: OrganizeCzfxGsjyList, t3: OrganizeCzfxJylxList ->
                t1.jylxData = t3.data
                // The strategy-list object carries the merged data: proposal data goes into
                // jylxData and report data into gsjyData, and t1 is what the listener gets.
                t1.gsjyData = t2.data
                t1
            },
            false,
            listener
        )
    }


    /**
     * 获取晨周分析-个性解壁列表
     */
    fun qryStudentReportList(
        projectId: Long,
        listener: OnResult3Listener<OrganizeCzfxGsjyList>
    ) {
        // Fetches the same report list that qryCoachStrategyList merges in, on its own.
        executeObservable(
            listener,
            knowledgeApiService.qryStudentReportList(projectId = projectId)
        )
    }


    /**
     * 获取晨周分析-建议类型列表
     */
    fun qryProposal(
        projectId: Long,
        listener: OnResult3Listener<OrganizeCzfxJylxList>
    ) {
        // Fetches the same proposal list that qryCoachStrategyList merges in, on its own.
        executeObservable(
            listener,
            knowledgeApiService.qryProposal(projectId = projectId)
        )
    }



    /**
     * 获取汇总榜信息
     */
    fun qrySummaryList(
        companyId: String,
        listener: OnResult3Listener<OrganizeHzbItem>
    ) {
        // Sends companyId as given; this method reads no value from UserManager.
        executeObservable(
            listener,
            knowledgeApiService.qrySummaryList(companyId = companyId)
        )
    }


    /**
     * 获取晨周榜-学员榜列表
     */
    fun getStudentBillboardList(
        projectId: Long,
        companyId: String,
        listener: OnResult3Listener<OrganizeCzbListItem>
    ) {
        // The student ranking and the dean ranking below take the same arguments; they differ only
        // in the service method called.
        executeObservable(
            listener,
            knowledgeApiService.getStudentBillboardList(projectId = projectId, companyId = companyId)
        )
    }


    /**
     * 获取晨周榜-学院长榜列表
     */
    fun getCoachBillboardList(
        projectId: Long,
        companyId: String,
        listener: OnResult3Listener<OrganizeCzbListItem>
    ) {
        executeObservable(
            listener,
            knowledgeApiService.getCoachBillboardList(projectId = projectId, companyId = companyId)
        )
    }


    /**
     * Unlike its neighbours, this goes through mOrgApiService.
     */
    fun doQueryDepartTree(
        companyId: String,
        listener: OnResult3Listener<OrganizeDepartTreeBean>
    ) {
        executeObservable(
            listener,
            mOrgApiService.doQueryDepartTree(companyId = companyId)
        )
    }


    /**
     * 策略详情
     */
    fun strategyDetail(
        taskId: Long,
        strategyId: Long,
        listener: OnResult3Listener<OrganizeProjectDetailBean>
    ) {
        executeObservable(
            listener,
            knowledgeApiService.strategyDetail(taskId = taskId, strategyId = strategyId)
        )
    }


    /**
     * 查询项目任务列表
     */
    fun getStudentBagTaskList(
        projectIds: String?,
        classIds: String?,
        listener: OnResult3Listener<SchoolbagTaskListTemp>
    ) {
        // The uid and saasCompanyId are read from UserManager at call time, and the company id is
        // turned into a string. projectIds and classIds may be null and are passed on as given.
        // The other arguments are fixed strings, so callers cannot change them.
        executeObservable(
            listener,
            knowledgeApiService.getStudentBagTaskList(
                UserManager.getInstance().uid,
                UserManager.getInstance().saasCompanyId.toString(),
                projectIds,
                classIds, "0", "1000", "1", "1", "1", "0"
            )
        )
    }

    /**
     * Hands the base class the same interface type that the lazy services are created from.
     */
    override fun createApi(): Class<EduHomeApi> {
        return EduHomeApi::class.java
    }
}
