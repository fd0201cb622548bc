package com.cyvano.aries.utils

import android.content.Context
import android.content.Intent

/**
 * Extension form of putDataToIntent: the same type mapping, and a null value is stored as a
 * null String extra.
 */
fun Intent.putDataToIntent(vararg pair: Pair<String, Any?>) {
    pair.forEach {
        val value = it.second
        if (value == null) putExtra(it.first, null as String?) else putDataToIntent(this, it.first to value)
    }
}

/** Starts activity T of this app. */
inline fun <reified T : android.app.Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}
