/*
 * Sends idea publish requests through a lazily built IdeaApi and hands each outcome to the
 * AbstractIdeaContract given at construction. Every request's subscriber is added to one
 * CompositeDisposable, so destroy cancels all of them at once. Because clear, unlike dispose,
 * still accepts new subscribers, the presenter stays usable after destroy.
 */
package com.cyvano.aries.module.idea.mvp

import com.aries.common.config.IPHost
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.subsciber.PureJsonSubscriber
import io.reactivex.disposables.CompositeDisposable

/** Idea requests; every answer goes to the contract, [destroy] cancels what is still running. */
class IdeaPresenter(private val contract: AbstractIdeaContract) : IdeaContract.IPresenter {

    /**
     * The API client is created on the first request, not when the presenter is built.
     */
    private val api: IdeaApi by lazy {
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(IdeaApi::class.java)
    }
    private val disposables = CompositeDisposable()

    override fun publishIdea(ideaId: String?, uid: String?, content: String?, courseId: String?, lessonId: String?,
                             dotTime: String?, showLimit: String?, classId: String?, recruitId: String?) {
        val subscriber = object : PureJsonSubscriber<Any>() {
            override fun onSuccess(result: Any?) {
                contract.onPublishIdea(result)
            }

            override fun onError(e: String?) {
                // A null error message reaches the contract as "", so on failure onPublishIdea
                // always receives a String.
                contract.onPublishIdea(e ?: "")
            }
        }
        // A new idea ("" id) is sent without an id.
        AbleClient.execute(api.publishIdea(ideaId?.ifEmpty { null }, uid, content, courseId, lessonId, dotTime, showLimit,
                classId, recruitId), subscriber)
        disposables.add(subscriber)
    }

    override fun destroy() {
        // Cancels every subscriber still running, so no answer reaches the contract afterwards.
        disposables.clear()
    }
}
