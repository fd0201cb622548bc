/*
 * Supplies helpers that are exposed to Java under the ExtensionsKt class name. They cover default
 * values for empty strings, branching on SDK level, view visibility, foreground color spans, and
 * packing key-value pairs into a fragment Bundle or an Intent. withArguments and putDataToIntent
 * share one type switch, so a new value type must be added to both. startActivityAction builds its
 * Intent through putDataToIntent.
 */
@file:JvmName("ExtensionsKt")

package com.cyvano.aries.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseActivity
import java.io.Serializable

/**
 * The block runs exactly once, receiving defValue when the string is empty and the string itself
 * otherwise.
 */
inline fun <R> String.safeRun(defValue: String = "", block: (String) -> R) {
    if (isNullOrEmpty()) {
        block(defValue)
    } else {
        block(this)
    }
}

inline fun String.defValue(defValue: String): String {
    return if (isNullOrEmpty()) defValue else this
}

/**
 * Runs support when the device SDK is at least platform, else nonsupport. With the default 0,
 * support always runs; platform 21 on SDK 19 runs nonsupport.
 */
inline fun <T> support(
    platform: Int = 0,
    support: () -> T,
    nonsupport: () -> T
): T = if (Build.VERSION.SDK_INT >= platform) {
    support()
} else {
    nonsupport()
}

fun View.visible(visible: Boolean) {
    if (visible) {
        visibility = View.VISIBLE
    } else {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        visibility = View.GONE
    }
}

fun String?.isNotNullOrEmpty(): Boolean {
    return !isNullOrEmpty()
}

/** The same test in the plain function form some callers use. */
@JvmName("isNotNullOrEmptyValue")
fun isNotNullOrEmpty(value: String?): Boolean {
    return value.isNotNullOrEmpty()
}

fun SpannableStringBuilder.setForegroundColor(
    color: Int,
    start: String,
    end: String = ""
): SpannableStringBuilder {
    val colorSpan = ForegroundColorSpan(color)
    // The span runs from the first occurrence of start up to the first occurrence of end, or to
    // the end of the text when end is empty. The end text itself stays uncolored: in "Price: 10
    // USD" with start "10" and end " USD", only "10" is colored. If start is absent, indexOf gives
    // -1 and setSpan throws.
    setSpan(
        colorSpan,
        indexOf(start),
        if (end.isNotNullOrEmpty()) indexOf(end) else length,
        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}

inline fun <reified T : CommonBaseActivity> CommonBaseActivity.startActivityAction(vararg pair: Pair<String, Any>) {
    var intent = Intent(this, T::class.java)
    putDataToIntent(intent, *pair)
    startActivity(intent)
}

inline fun <T : BaseFragment> T.withArguments(vararg pair: Pair<String, Any>): T {
    var bundle: Bundle = Bundle()
    pair.forEach {
        // Primitives and String are matched before Parcelable and Serializable, because boxed
        // primitives and String are also Serializable. Any other type throws
        // IllegalArgumentException.
        when (it.second) {
            is Int -> bundle.putInt(it.first, it.second as Int)
            is String -> bundle.putString(it.first, it.second as String)
            is Boolean -> bundle.putBoolean(it.first, it.second as Boolean)
            is Char -> bundle.putChar(it.first, it.second as Char)
            is Long -> bundle.putLong(it.first, it.second as Long)
            is Double -> bundle.putDouble(it.first, it.second as Double)
            is Float -> bundle.putFloat(it.first, it.second as Float)
            is Short -> bundle.putShort(it.first, it.second as Short)
            is Parcelable -> bundle.putParcelable(it.first, it.second as Parcelable)
            is Serializable -> bundle.putSerializable(it.first, it.second as Serializable)
            else -> throw IllegalArgumentException("the second value of pair must be one of eight base data type or parcelable or serializable")
        }
    }
    // Replaces any arguments already set on the fragment rather than merging into them.
    arguments = bundle
    return this
}

fun putDataToIntent(intent: Intent, vararg pair: Pair<String, Any>) {
    pair.forEach {
        // Uses the same type order as withArguments; each branch selects the matching putExtra
        // overload.
        when (it.second) {
            is Int -> intent.putExtra(it.first, it.second as Int)
            is String -> intent.putExtra(it.first, it.second as String)
            is Boolean -> intent.putExtra(it.first, it.second as Boolean)
            is Char -> intent.putExtra(it.first, it.second as Char)
            is Long -> intent.putExtra(it.first, it.second as Long)
            is Double -> intent.putExtra(it.first, it.second as Double)
            is Float -> intent.putExtra(it.first, it.second as Float)
            is Short -> intent.putExtra(it.first, it.second as Short)
            is Parcelable -> intent.putExtra(it.first, it.second as Parcelable)
            is Serializable -> intent.putExtra(it.first, it.second as Serializable)
            else -> throw IllegalArgumentException("the second value of pair must be one of eight base data type or parcelable or serializable")
        }
    }
}

/** The same as [View.visible], for callers that pass the view. */
@JvmName("visibleView")
fun visible(view: View, visible: Boolean) = view.visible(visible)
