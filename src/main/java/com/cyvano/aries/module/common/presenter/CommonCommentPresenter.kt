package com.cyvano.aries.module.common.presenter

import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.common.api.CommonCommentApi
import com.cyvano.aries.module.common.bean.CommentListBean
import com.cyvano.aries.module.fragment.main.company.daily.bean.DailyCourseCountBean
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

/**
 * Views, likes and comments on a business item. businessType names the kind of item (e.g. "8" a
 * wonderful video, "11" a course, "15" an article, "39" a task strategy), businessId the item.
 */
class CommonCommentPresenter : BaseAriesPresenter<CommonCommentApi>() {

    override fun createApiService(): CommonCommentApi =
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(CommonCommentApi::class.java)

    /** Records a view; listener may be null when the answer is not needed. */
    fun viewBusiness(uid: String?, businessType: String, businessId: String?, listener: OnResultListener<Any>?) =
        execute(listener, mApiService.viewBusiness(uid, businessType, businessId))

    /** isLike is the state before the tap: "1" liked (the like is taken back), "0" not liked. */
    fun likeBusiness(uid: String?, isLike: String, businessType: String, businessId: String?, listener: OnResultListener<Any>) =
        execute(listener, mApiService.likeBusiness(uid, isLike, businessType, businessId))

    fun queryBusinessBehaviorLikeData(uid: String?, businessType: String, businessId: String?,
                                      listener: OnResultListener<DailyCourseCountBean.CommonBusinessData>) =
        execute(listener, mApiService.queryBusinessBehaviorLikeData(uid, businessType, businessId))

    fun saveComment(businessType: String, uid: String?, businessId: String?, content: String, commentId: String?,
                    commentPersonUid: String?, listener: OnResultListener<Any>) =
        execute(listener, mApiService.saveComment(businessType, uid, businessId, content, commentId, commentPersonUid))

    fun replyListWithSize(uid: String?, businessType: String, businessId: String?, pageNum: String, pageSize: String,
                          listener: OnResultListener<CommentListBean>) =
        execute(listener, mApiService.replyListWithSize(uid, businessType, businessId, pageNum, pageSize))

    fun deleteReplyOnly(uid: String?, commentId: String?, listener: OnResultListener<Any>) =
        execute(listener, mApiService.deleteReplyOnly(uid, commentId))
}
