package com.cyvano.aries.module.newaries.utils

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

/** Builds a text of images and strings, appended in order. */
class SpanKit {
    private val builder = SpannableStringBuilder()

    /** Appends bitmap as an image span with the given ImageSpan vertical alignment. */
    fun appendImage(bitmap: Bitmap, verticalAlignment: Int): SpanKit {
        val start = builder.length
        builder.append(" ")
        builder.setSpan(ImageSpan(bitmap, verticalAlignment), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun append(text: CharSequence?): SpanKit {
        builder.append(text ?: "")
        return this
    }

    fun create(): CharSequence = builder
}
