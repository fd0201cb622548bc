/*
 * Wraps each HomeBookReadingApi request for callers. Every method builds a Flowable from
 * mApiService and passes it, along with the caller's OnResultListener, to the inherited execute.
 * The presenter can be built from either an activity or a fragment, and createApi names the
 * interface class.
 */
package com.cyvano.aries.module.newaries.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.aries.common.bean.BannerBean
import com.aries.common.service.BaseLifecyclePresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.newaries.databean.HomeBookLabelInfo
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean

class HomeBookReadingPresenter : BaseLifecyclePresenter<HomeBookReadingApi> {
    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    constructor(fragment: Fragment) : super(fragment)

    override fun createApi(): Class<HomeBookReadingApi> = HomeBookReadingApi::class.java

    fun readBookLabel_L1(listener: OnResultListener<HomeBookLabelInfo>?) =
            execute(listener, mApiService.readBookLabel_L1())

    fun readBookLabel_L2(id: String, listener: OnResultListener<HomeBookLabelInfo>?) =
            execute(listener, mApiService.readBookLabel_L2(id))

    /**
     * searchType is always 3 here. It is passed by name so that uid and companyId keep their
     * UserManager defaults.
     */
    fun getHomeConfig(listener: OnResultListener<Map<String, String>>) = execute(listener, mApiService.getHomeConfig(searchType = 3))

    fun findByLabelFree(listener: OnResultListener<HomeCourseDataBean.HomeCourseWrapListData>) =
            execute(listener, mApiService.findByLabelFree())

    fun getBanner(type: String, listener: OnResultListener<BannerBean>) =
            execute(listener, mApiService.getBanner(type))

    /**
     * readBookId is passed by name because it follows the defaulted uid. phoneType stays at its
     * "1" default.
     */
    fun getBookBuyConfigUrl(readBookId: String, listener: OnResultListener<Map<String, String>>) =
            execute(listener, mApiService.buyingBooks(readBookId = readBookId))

}
