package com.cyvano.aries.module.newaries.utils

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan

/** Builds a text of pictures and words in a row: appendImage(...).append(...).create(). */
class SpanKit {
    private val builder = SpannableStringBuilder()

    /** Adds the bitmap inline; align is the ImageSpan vertical alignment (2: centred on the line). */
    fun appendImage(bitmap: Bitmap, align: Int): SpanKit {
        val start = builder.length
        builder.append("\uFFFC")
        builder.setSpan(ImageSpan(bitmap, align), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun append(text: CharSequence): SpanKit {
        builder.append(text)
        return this
    }

    fun create(): CharSequence = builder
}
