/*
 * Posts a cut video with its text and visibility to the circle on the main API domain. It adds the
 * signed-in user's uid itself, so callers pass only the video fields.
 */
package com.cyvano.aries.module.share

import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.service.Host
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.AbleClient

/** Sharing a cut video to the circle, as the signed-in user. */
class VideoCutSharePresenter : BaseAriesPresenter<VideoCutShareApi>() {

    override fun createApiService(): VideoCutShareApi =
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(VideoCutShareApi::class.java)

    fun saveVideoDynamic(cutVideoId: String?, type: String?, content: String?, companyId: String?, videoDescribe: String?,
                         jurisdiction: String?, listener: OnResultListener<Any>) =
        execute(listener, mApiService.saveVideoDynamic(PreferenceHelper.getString("user_info_id", ""), cutVideoId, type,
                content, companyId, videoDescribe, jurisdiction))
}
