package com.cyvano.aries.module.fragment.main.company

import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.bean.meetcircle.OrganizeAIReportWrapper
import com.aries.common.bean.meetcircle.OrganizeCourseList
import com.aries.common.bean.meetcircle.OrganizeLeaderBoard
import com.aries.common.bean.meetcircle.OrganizeProduceComposeBean
import com.aries.common.bean.meetcircle.OrganizeProduceStatisticsList
import com.aries.common.bean.meetcircle.OrganizeTopH5List
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeMonthCloudclassListData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.aries.common.bean.meetcircle.OrganizeLeaderBoardData
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.aries.common.service.OnResult3Listener
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.fragment.main.company.api.CompanySaasApi
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeCoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeProduceRankData
import com.cyvano.aries.module.fragment.main.company.bean.SaasListDataBean
import com.cyvano.aries.module.fragment.main.company.bean.UserCompanySaasBean
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

/**
 * Company (SaaS tenant) requests: the user's companies, switching company, and the main screen's
 * landing tab.
 */
class CompanyPresenter : BaseAriesPresenter<CompanySaasApi>() {

    override fun createApiService(): CompanySaasApi {
        return AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE)
            .create(CompanySaasApi::class.java)
    }

    fun ensureHasSaas(uid: String?, listener: OnResultListener<UserCompanySaasBean>) {
        execute(listener, mApiService.ensureHasSaas(uid))
    }

    fun getlandingPageIndex(uid: String?, listener: OnResultListener<Map<String, Int>>) {
        execute(listener, mApiService.getlandingPageIndex(uid))
    }

    fun getSaasList(uid: String?, listener: OnResultListener<SaasListDataBean>) {
        execute(listener, mApiService.getSaasList(uid))
    }

    fun chooseSaas(uid: String?, companyId: String?, listener: OnResultListener<Any>) {
        execute(listener, mApiService.chooseSaas(uid, companyId))
    }

    // ---- organisation home

    /** One page of a coach ranking of the given rank type between startTime and endTime (millis); sortMethod 1 ascending. */
    fun getCoachRankData(uid: String?, companyId: String?, startTime: Long, endTime: Long, type: Int, pageIndex: Int, sortMethod: Int, listener: OnResultListener<OrgnizeCoachRankData>) {
        execute(listener, mApiService.getCoachRankData(uid, companyId, startTime, endTime, type, pageIndex, sortMethod))
    }

    /** The showcase (manager) ranking of the given rank type between startTime and endTime. */
    fun getProduceRankData(uid: String?, companyId: String?, startTime: Long, endTime: Long, type: Int, sortMethod: Int, listener: OnResultListener<OrgnizeProduceRankData>) {
        execute(listener, mApiService.getProduceRankData(uid, companyId, startTime, endTime, type, sortMethod))
    }

    /** The learning ranking chart of a course for one query type (duration, logins, notes) and sort type. */
    fun learningRankingData(uid: String?, companyId: String?, queryType: String, sortType: String, courseId: String?, courseType: String, listener: OnResultListener<OrganizeLeaderBoardData>) {
        execute(listener, mApiService.learningRankingData(uid, companyId, queryType, sortType, courseId, courseType))
    }

    /** The tabs of the coach ranking section. */
    fun getCoachRankTab(companyId: String?, listener: OnResultListener<CoachRankData>) {
        execute(listener, mApiService.getCoachRankTab(companyId))
    }

    /** The tabs of the showcase (manager) ranking section. */
    fun getManagerRankTab(companyId: String?, listener: OnResultListener<CoachRankData>) {
        execute(listener, mApiService.getManagerRankTab(companyId))
    }

    /** {"result": count} of unread production reports under a tag. */
    fun queryProduceUnReadNum(companyId: String?, tag: Int, listener: OnResult3Listener<Map<String, Int>>) {
        executeObservable(listener, mApiService.queryProduceUnReadNum(companyId, tag))
    }

    /** One page of production reports under a tag, sorted by produceSort. */
    fun queryProduceList(companyId: String?, pageIndex: Int, produceSort: Int, tag: Int, listener: OnResult3Listener<OrganizeProduceList>) {
        executeObservable(listener, mApiService.queryProduceList(companyId, pageIndex, produceSort, tag))
    }

    /** Marks a production report as read. */
    fun seeProduce(id: Long, listener: OnResult3Listener<Any>) {
        executeObservable(listener, mApiService.seeProduce(id))
    }

    /** The company's live-express titbits between startTime and endTime (-1: any), sorted by titbitSort. */
    fun dailyShowData(fromHome: Boolean, uid: String?, startTime: Long, endTime: Long, keyword: String?, companyId: String?, titbitSort: String,
                      listener: OnResult3Listener<DailyStaticInfo>) {
        executeObservable(listener, mApiService.dailyShowData(fromHome, uid, startTime, endTime, keyword, companyId, titbitSort))
    }

    /** A page (from pageIndex, the server's nextId) of the titbits uid has published, sorted by titbitSort. */
    fun dailyShowDataPublished(uid: String?, pageIndex: Int, titbitSort: String, listener: OnResult3Listener<DailyStaticInfo>) {
        executeObservable(listener, mApiService.dailyShowDataPublished(uid, pageIndex, titbitSort))
    }

    /** Publishes a titbit, or saves the edit of titbit showId when it is given. */
    fun saveDailyShow(showId: String?, showText: String?, companyId: String?, companyName: String?, classId: String?, className: String?, listener: OnResult3Listener<Any>) {
        executeObservable(listener, if (showId.isNullOrEmpty()) mApiService.saveDailyShow(UserManager.getInstance().uid, showText, companyId, companyName, classId, className)
                                    else mApiService.updateDailyShow(showId, showText, companyId, companyName, classId, className))
    }

    /** The learning ranking section (study figures, query and sort tabs) of a course; courseId "-1": all courses. */
    fun learningRankingsConfig(uid: String?, companyId: String?, courseId: String?, courseType: String, listener: OnResultListener<OrganizeLeaderBoard>) {
        execute(listener, mApiService.learningRankingsConfig(uid, companyId, courseId, courseType))
    }

    /** The courses a section (its type: 10002 ranking, 10004 team assessment) can switch between. */
    fun courseListForOrganization(uid: String?, companyId: String?, type: String, listener: OnResultListener<OrganizeCourseList>) {
        execute(listener, mApiService.courseListForOrganization(uid, companyId, type))
    }

    /** New-item counts ("1" personal work, "2" coach talks, "3" team work) of a course's classes. */
    fun statisticsNum(uid: String?, companyId: String?, classIds: String?, courseId: String, courseType: String, type: Int, listener: OnResultListener<Map<String, Int>>) {
        execute(listener, mApiService.statisticsNum(uid, companyId, classIds, courseId, courseType, type))
    }

    /** One page of the company's note island; sortMethod 1 ascending. */
    fun getNoteIslandList(uid: String?, companyId: String?, courseId: String?, courseType: String?, pageFrom: Int, pageSize: Int, pageNum: Int, sortMethod: Int,
                          listener: OnResultListener<HomeCourseDataBean.OrnizeNoteIslandListData>) {
        execute(listener, mApiService.getNoteIslandList(uid, companyId, courseId, courseType, pageFrom, pageSize, pageNum, sortMethod))
    }

    /** The latest production reports of the growth-report section; the listener gets null when the answer fails. */
    fun queryProduceHomeListV2(companyId: String?, listener: (OrganizeProduceComposeBean?) -> Unit) {
        execute(OnResultListener<OrganizeProduceComposeBean> { listener(if (SUCCESS == it?.status) it.rt else null) },
            mApiService.queryProduceHomeListV2(companyId))
    }

    /** The person / team report counts of the month holding time (millis); the listener gets null when the answer fails. */
    fun queryProduceStatistics(time: String, companyId: String?, listener: (OrganizeProduceStatisticsList?) -> Unit) {
        execute(OnResultListener<OrganizeProduceStatisticsList> { listener(if (SUCCESS == it?.status) it.rt else null) },
            mApiService.queryProduceStatistics(time, companyId))
    }

    /** The cloud classrooms of the month holding monthDate, or of startTime..endTime (-1: unused). */
    fun getMonthCloudClassLearning(monthDate: Long, startTime: Long, endTime: Long, companyId: String?, listener: OnResultListener<OrgnizeMonthCloudclassListData>) {
        execute(listener, mApiService.getMonthCloudClassLearning(monthDate, startTime, endTime, companyId))
    }

    fun getMonthCloudClassLearning(monthDate: Long, startTime: Long, endTime: Long, companyId: String?, listener: OnResult3Listener<OrgnizeMonthCloudclassListData>) {
        executeObservable(listener, mApiService.getMonthCloudClassLearning(monthDate, startTime, endTime, companyId).toObservable())
    }

    /** The link icons at the top of the organisation page. */
    fun queryOrganizeH5Tab(companyId: String?, listener: OnResult3Listener<OrganizeTopH5List>) {
        executeObservable(listener, mApiService.queryOrganizeH5Tab(companyId))
    }

    /** The latest production reports between startTime and endTime (-1: any), sorted by produceSort. */
    fun queryProduceHomeList(companyId: String?, startTime: Long, endTime: Long, produceSort: Int, listener: OnResult3Listener<OrganizeProduceList>) {
        executeObservable(listener, mApiService.queryProduceHomeList(companyId, startTime, endTime, produceSort))
    }

    /** The AI summary of the company's learning between startTime and endTime. */
    fun queryStudyAIReport(startTime: Long, endTime: Long, companyId: String?, listener: OnResult3Listener<OrganizeAIReportWrapper>) {
        executeObservable(listener, mApiService.queryStudyAIReport(startTime, endTime, companyId))
    }
}
