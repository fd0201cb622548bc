/*
 * Wraps the NoticeApi calls for one AbstractNoticeView. Each public method builds a Flowable from
 * the Retrofit service and hands it to request. request subscribes on the io scheduler, delivers
 * on the Android main thread and keeps the subscription in compositeDisposable, so unSubscribe can
 * drop every pending answer.
 */
package com.cyvano.aries.module.fragment.main.myself.mvp

import com.aries.common.service.BaseAriesPresenter
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Notice requests for the toolkit pages. done is true for a SUCCESS answer; the unread count is
 * reported only then.
 */
class NoticePresenter(private val view: AbstractNoticeView) : BaseAriesPresenter<NoticeApi>() {

    override fun createApiService(): NoticeApi = AbleClient.getDefault().create(NoticeApi::class.java)

    /**
     * A failed answer, or one with a null rt, reaches no callback here, so the view is not told
     * about it.
     */
    fun queryUnWatchCountByUserId(uid: String?) =
        request(mApiService.queryUnWatchCountByUserId(uid)) { done, rt -> if (done && rt != null) view.onUnWatchCount(rt) }

    fun updateIsWatchByUserId(uid: String?) =
        request(mApiService.updateIsWatchByUserId(uid)) { done, rt -> view.onClearUserNotices(done, rt) }

    fun getToolkitInfo(uid: String?) =
        request(mApiService.getToolkitInfo(uid)) { done, rt -> view.onToolkitInfos(done, rt) }

    fun getWorkPlatformTeachingBtn(uid: String?, companyId: String?) =
        request(mApiService.getWorkPlatformTeachingBtn(uid, companyId)) { done, rt -> view.onWorkPlatformTeachingBtns(done, rt) }

    fun unSubscribe() = destroy()

    /**
     * done is true only when the status equals SUCCESS. An error in the stream yields (false,
     * null), so every view callback except the unread one must accept a null result.
     */
    private fun <R> request(flowable: Flowable<BaseEntity<R>>, answer: (Boolean, R?) -> Unit) {
        compositeDisposable.add(flowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer(SUCCESS == it.status, it.rt) }, { answer(false, null) }))
    }
}
