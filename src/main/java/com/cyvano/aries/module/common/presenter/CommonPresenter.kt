/*
 * Runs the shared requests for many screens and hands each reply to the AbstractCommonTract given
 * at construction. Each public method builds a Flowable, from the lazily made CommonApi or, for
 * uploads, a CommonService, and passes it to request. request subscribes with a PureJsonSubscriber
 * and keeps that subscriber in one CompositeDisposable, so clear (or destory) can dispose every
 * call still running. CompositeDisposable.clear leaves the container usable, so requests can still
 * be issued after clear.
 */
package com.cyvano.aries.module.common.presenter

import com.aries.common.config.IPHost
import com.cyvano.aries.module.common.api.CommonApi
import com.cyvano.aries.module.common.api.CommonService
import com.cyvano.aries.module.common.contract.CommonContract
import com.cyvano.aries.module.common.contract.AbstractCommonTract
import com.cyvano.aries.service.Host
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.subsciber.PureJsonSubscriber
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import okhttp3.MultipartBody

/**
 * Requests shared by many screens. Every reply goes to the matching callback of the contract;
 * clear cancels what is still running.
 */
class CommonPresenter(private val contract: AbstractCommonTract) : CommonContract.IPresenter {

    /**
     * Built on first use against the main API domain, then reused by every request.
     */
    private val api: CommonApi by lazy {
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(CommonApi::class.java)
    }
    private val disposables = CompositeDisposable()

    /** Posts the image to the upload host's uploadImage; the UploadImage or the error message goes to onUpLoadImageFile. */
    override fun uploadImage(image: MultipartBody.Part) {
        // Built on each upload against IPHost.HOST, not the main API domain.
        val upload = AbleClient.getInstance(IPHost.HOST, "", IPHost.OPEN_NET_CORE).create(CommonService::class.java)
        // On success the contract gets the UploadImage. On failure it gets the error message. If
        // both are null it gets an empty string.
        request(upload.upload("uploadImage", image)) { r, e -> contract.onUpLoadImageFile(r ?: e ?: "") }
    }

    fun setRead(id: String?) {
        // The uid comes from the "user_info_id" preference and falls back to an empty string.
        request(api.setRead(PreferenceHelper.getString("user_info_id", ""), id)) { r, e -> contract.onSetRead(r, e) }
    }

    fun StudyUserAction(json: String) {
        request(api.studyUserAction(json)) { r, e -> contract.onDiscoveryUserAction(r, e) }
    }

    fun collectLoginInfo(uid: String?, versionCode: String?, channel: String?, platform: String?,
                         clientId: String?, deviceId: String?, versionName: String?) {
        // The error message is dropped, so a failure reaches onCollectLoginInfo only as null.
        request(api.collectLoginInfo(uid, versionCode, channel, platform, clientId, deviceId, versionName)) { r, _ ->
            contract.onCollectLoginInfo(r)
        }
    }

    fun updateUserInfo(uid: String?, name: String?, avatar: String?, backImage: String?) {
        request(api.updateUserInfo(uid, name, avatar, backImage)) { r, e -> contract.onUpdateUserInfo(r, e) }
    }

    /** Same as [clear]. */
    fun destory() {
        clear()
    }

    fun getVideoLine(videoId: String?, lineId: String?) {
        request(api.getVideoLine(videoId, lineId)) { r, e -> contract.onVideoLine(r, e) }
    }

    fun clear() {
        disposables.clear()
    }

    private fun <T> request(flowable: Flowable<T>, reply: (T?, String?) -> Unit) {
        val subscriber = object : PureJsonSubscriber<T>() {
            override fun onSuccess(result: T?) {
                reply(result, "")
            }

            override fun onError(e: String?) {
                reply(null, e)
            }
        }
        AbleClient.execute(flowable, subscriber)
        // Added after execute so that clear can dispose it; once disposed, its callbacks no longer
        // reach the contract.
        disposables.add(subscriber)
    }
}
