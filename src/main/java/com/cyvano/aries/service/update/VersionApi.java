package com.cyvano.aries.service.update;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VersionApi {

    /** The newest published version of the app for this platform. */
    @FormUrlEncoded
    @POST("appVersion/getNewVersion")
    Flowable<Version> getNewVersion(@Field("platform") String platform, @Field("versionCode") int versionCode);
}
