package com.cyvano.aries.module.fragment.main.discovery.mvp

import com.cyvano.aries.module.fragment.main.discovery.bean.SentenceAndDiscoveryInfo
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Observable
import retrofit2.http.POST

/** Discovery requests (main host). */
interface DiscoveryService {

    /** Today's sentence for the one-line quote card. */
    @POST("discovery/getDailySentenceAndDiscoveryInfo2")
    fun getDailySentenceAndDiscoveryInfo2(): Observable<BaseEntity<SentenceAndDiscoveryInfo.RT>>
}
