@file:JvmName("OnResult3Listeners")

package com.aries.common.service

/** Builds an [OnResult3Listener] whose onSuccess runs [onSuccess] (callers write it like a SAM constructor). */
fun <T> OnResult3Listener(onSuccess: (T?) -> Unit): OnResult3Listener<T> = object : OnResult3Listener<T>() {
    override fun onSuccess(t: T?) = onSuccess(t)
}
