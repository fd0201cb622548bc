package com.cyvano.aries.module.common.api

import com.cyvano.aries.module.common.bean.UploadImage
import com.cyvano.aries.module.common.bean.UploadVideo
import io.reactivex.Flowable
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/** Uploads to the OSS host. */
interface CommonService {

    /** One file, posted to [path] of the upload host. */
    @Multipart
    @POST("{path}")
    fun upload(@Path("path") path: String, @Part file: MultipartBody.Part): Flowable<UploadImage>

    /** One video, posted to [path] of the upload host. */
    @Multipart
    @POST("{path}")
    fun uploadVideo(@Path("path") path: String, @Part file: MultipartBody.Part): Flowable<UploadVideo>
}
