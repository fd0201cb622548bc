package com.cyvano.aries.view

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.widget.Toast
import com.aries.common.util.ToastUtils

/**
 * Keeps a text at most [max] characters long: input beyond that is cut off and the user is told
 * the limit.
 */
class MyLengthFilter(private val max: Int, private val context: Context?) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val keep = max - (dest.length - (dend - dstart))
        if (keep >= end - start) return null
        ToastUtils.show(context, "最多输入${max}个字", Toast.LENGTH_SHORT)
        if (keep <= 0) return ""
        var cut = start + keep
        if (Character.isHighSurrogate(source[cut - 1])) {
            cut--
            if (cut == start) return ""
        }
        return source.subSequence(start, cut)
    }
}
