package com.aries.common.service

import android.annotation.SuppressLint
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lantalio.net.netr.AbleClient
import java.lang.reflect.ParameterizedType

/**
 * A presenter tied to a screen: its requests end when the activity or fragment is destroyed. The
 * api ([createApi], by default the type argument given to this class) is served by the client of
 * the main host, [AbleClient.getDefault].
 */
abstract class BaseLifecyclePresenter<T> : BaseAriesPresenter<T> {
    private val activity: FragmentActivity?
    private val fragment: Fragment?

    constructor(activity: FragmentActivity?) : super() {
        this.activity = activity
        this.fragment = null
        activity?.let { bindLifecycle(it) }
    }

    constructor(fragment: Fragment?) : super() {
        this.activity = null
        this.fragment = fragment
        // tempNull is never destroyed, so a presenter made with it is destroyed by its owner instead.
        fragment?.takeIf { it !== tempNull }?.let { bindLifecycle(it) }
    }

    /** The application of the bound screen (or of the process when there is none yet). */
    val baseApplication: Application
        get() = activity?.application ?: fragment?.activity?.application ?: currentApplication()

    override fun createApiService(): T = AbleClient.getDefault().create(createApi())

    @Suppress("UNCHECKED_CAST")
    open fun createApi(): Class<T> {
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType || type.rawType != BaseLifecyclePresenter::class.java) {
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        return type.actualTypeArguments[0] as Class<T>
    }

    private companion object {
        @SuppressLint("PrivateApi")
        fun currentApplication(): Application =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    }
}
