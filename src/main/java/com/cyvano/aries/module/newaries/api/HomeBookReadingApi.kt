/*
 * Declares the Retrofit endpoints for the book-reading home screen: banners, a free-course list,
 * discovery jump links, two levels of book labels and book purchase info. Each method returns an
 * RxJava Flowable of BaseEntity. Defaults that read uid or companyId from UserManager are
 * evaluated on every call. Required values that follow a defaulted one, such as buyingBooks'
 * readBookId, must be passed by name.
 */
package com.cyvano.aries.module.newaries.api

import com.aries.common.bean.BannerBean
import com.aries.common.manager.UserManager
import com.cyvano.aries.module.newaries.databean.HomeBookLabelInfo
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.lantalio.net.netr.bean.BaseEntity

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * @des 新版本书籍字典接口
 */
interface HomeBookReadingApi {

    @POST("banner/listBannerData")
    fun getBanner(@Query("type") type: String, @Query("companyId") companyId: String = UserManager.getInstance().companyId): Flowable<BaseEntity<BannerBean>>
    //获取轮播图,type 由调用方传入

    @POST("course/findByLabelFree")
    fun findByLabelFree(): Flowable<BaseEntity<HomeCourseDataBean.HomeCourseWrapListData>>
    //首页榜单

    @POST("edu/discovery/searchSkipUrl")
    fun getHomeConfig(@Query("uid") uid: String = UserManager.getInstance().uid, @Query("companyId") companyId: String = UserManager.getInstance().companyId, @Query("searchType") searchType: Int): Flowable<BaseEntity<Map<String, String>>>
    //列出发现页面跳转地址,按 searchType 区分

    @FormUrlEncoded
    @POST("tblReadBookController/getLabel")
    fun readBookLabel_L2(@Field("id") id: String): Flowable<BaseEntity<HomeBookLabelInfo>>
    //根据 id 获取标签列表

    @POST("tblReadBookController/readBookLabel")
    fun readBookLabel_L1(@Query("uid") uid: String = UserManager.getInstance().uid): Flowable<BaseEntity<HomeBookLabelInfo>>
    //获取书籍标签列表

    @POST("tblReadBookController/buyingBooksV2")
    fun buyingBooks(@Query("uid") uid: String = UserManager.getInstance().uid,
                    @Query("readBookId") readBookId: String,
                    @Query("phoneType") phoneType: String = "1"): Flowable<BaseEntity<Map<String, String>>>
    //书籍购买icode和书籍购买地址

}
