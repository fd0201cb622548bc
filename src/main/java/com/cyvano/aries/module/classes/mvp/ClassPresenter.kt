/*
 * Wraps ClassApi for the signed-in user: liveShareInfo adds the current uid from UserManager and
 * hands the request and the caller's listener to executeObservable.
 */
package com.cyvano.aries.module.classes.mvp

import com.aries.common.manager.UserManager
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResult3Listener
import com.lantalio.net.netr.AbleClient

/** Class requests not tied to a screen: callers destroy it themselves. */
class ClassPresenter : BaseAriesPresenter<ClassApi>() {

    override fun createApiService(): ClassApi = AbleClient.getDefault().create(ClassApi::class.java)

    /**
     * The uid is read when this is called, so a later change of user affects only later requests.
     */
    fun liveShareInfo(classRoomId: String?, listener: OnResult3Listener<Map<String?, String?>?>) =
        executeObservable(listener, mApiService.liveShareInfo(UserManager.getInstance().uid, classRoomId))
}
