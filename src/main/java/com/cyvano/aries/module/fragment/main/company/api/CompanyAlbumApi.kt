package com.cyvano.aries.module.fragment.main.company.api

import com.aries.common.bean.recommd.CoachAlbumBean
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.Query

/** The pictures of an album (of a class, when classId is given). */
interface CompanyAlbumApi {

    @POST("album/albumPicList")
    fun getAlbumPicList(@Query("albumId") albumId: String?, @Query("classId") classId: String?,
                        @Query("pageNum") pageNum: Int): Flowable<BaseEntity<CoachAlbumBean>>
}
