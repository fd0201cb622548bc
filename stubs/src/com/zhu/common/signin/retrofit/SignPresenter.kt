// Stand-in for the private sign-in module (com.zhu.common.signin.retrofit.SignPresenter).
package com.zhu.common.signin.retrofit

import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Sign-in requests on the app's main host; each answer (null on a network failure) comes on the main thread. */
class SignPresenter {
    private val api: SignApi by lazy { AbleClient.getDefault().create(SignApi::class.java) }

    fun getSignDetail(groupId: String?, uid: String?, signId: String?, callback: (BaseEntity<*>?) -> Unit) =
            run(api.getSignDetail(groupId, uid, signId), callback)

    fun publishSign(groupId: String?, uid: String?, callback: (BaseEntity<*>?) -> Unit) =
            run(api.publishSign(groupId, uid), callback)

    fun doSign(groupId: String?, uid: String?, signId: String?, callback: (BaseEntity<*>?) -> Unit) =
            run(api.doSign(groupId, uid, signId), callback)

    private fun <T : BaseEntity<*>> run(request: Observable<T>, callback: (BaseEntity<*>?) -> Unit) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback(it) }, { callback(null) })
    }
}
