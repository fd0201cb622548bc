package com.cyvano.aries.module.fragment.main.company

import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.bean.meetcircle.OrganizeLeaderBoardData
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.aries.common.service.OnResult3Listener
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

    // ---- organisation home (h21)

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
}
