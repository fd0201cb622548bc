/*
 * Declares a form-encoded POST that reports an uploaded log file's remote URL to the server. Only
 * url and osVersion must be supplied. Every other field defaults to user, app, device and network
 * values read when the call is made.
 */
package com.dordenex.statisticslib.log.api

import android.os.Build
import com.aries.common.manager.UserManager
import com.aries.common.util.PhoneUtils
import com.dordenex.applib.util.AppUtils
import com.dordenex.applib.util.NetworkUtils
import com.lantalio.common.util.utils.GlobalContext
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * desc   : 上传错误
 */
interface UploadErrorApi {

    /**
     * UploadZipCleanWorker passes a map's toString as the second argument, so the osVersion field
     * carries the tag, fingerprint and network text.
     */
    @FormUrlEncoded
    @POST("userAction/userErrorLog")
    fun userErrorLog(
        @Field("url") url: String,
        @Field("osVersion") osVersion: String,
        @Field("desc") desc: String = "",
        @Field("uid") uid: String = UserManager.getInstance().uid,
        @Field("appVersion") appVersion: String = AppUtils.getAppVersionName(),
        @Field("appPlatform") appPlatform: String = "ANDROID",
        @Field("appVersionNumber") appVersionNumber: String = AppUtils.getAppVersionCode().toString(),
        @Field("deviceNumber") deviceNumber: String = PhoneUtils.getDeviceId(GlobalContext.getAppContext()),
        @Field("deviceType") deviceType: String = Build.VERSION.SDK_INT.toString(),
        @Field("ext") ext: String = NetworkUtils.getNetworkType().toString(),
    ): Observable<BaseEntity<Any>>
}
