package com.cyvano.aries.edupage.api

import android.app.Application
import com.lantalio.net.netr.AbleClient

/**
 * Builds the Retrofit services of the edu home requests. Every service is served by the app's
 * main client, so services created here share its host and proxy setting.
 */
class RxHttpManager private constructor() {

    fun <T> createApi(application: Application, api: Class<T>): T = AbleClient.getDefault().create(api)

    companion object {
        val instance: RxHttpManager by lazy { RxHttpManager() }
    }
}
