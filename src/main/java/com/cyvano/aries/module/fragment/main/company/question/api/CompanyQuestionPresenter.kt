package com.cyvano.aries.module.fragment.main.company.question.api

import com.aries.common.bean.recommd.BaseResponseListBean
import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.fragment.main.company.question.bean.CompanyGodQuestionBean
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

/** The requests of CompanyQuestionApi; every answer goes to the caller's listener. */
class CompanyQuestionPresenter : BaseAriesPresenter<CompanyQuestionApi>() {

    companion object {
        /** The kind of question lists show while a question page is open ("" all); cleared when it closes. */
        @JvmField
        var TYPE: String = ""
    }

    override fun createApiService(): CompanyQuestionApi =
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(CompanyQuestionApi::class.java)

    /** The first page of "god reply" questions of type. */
    fun godquestionlistIndex(uid: String?, type: String?, listener: OnResultListener<BaseResponseListBean<CompanyGodQuestionBean>>) =
        godquestionlist(uid, type, 0, listener)

    fun godquestionlist(uid: String?, type: String?, pageNum: Int, listener: OnResultListener<BaseResponseListBean<CompanyGodQuestionBean>>) =
        execute(listener, mApiService.godquestionlistIndex(uid, type, pageNum))

    fun topicDetail(uid: String?, topicId: String?, listener: OnResultListener<CompanyGodQuestionBean>) =
        execute(listener, mApiService.topicDetail(uid, topicId))

    fun publish(uid: String?, companyId: String?, content: String?, picList: String?, listener: OnResultListener<Map<String, String>>) =
        execute(listener, mApiService.publish(uid, companyId, content, picList))
}
