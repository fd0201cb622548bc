package com.cyvano.aries.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.cyvano.aries.R

/**
 * A dialog showing a layout, with click actions bound to its views. With autoNegative, a tap on a
 * bound view (or on a view with id tv_negative) also closes the dialog.
 */
class CustomUiDialog private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    class Builder(private val context: Context?) {
        private var layoutId = 0
        private var themeResId = 0
        private var matchWidth = false
        private var autoNegative = false
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private val clickListeners = LinkedHashMap<Int, (View) -> Unit>()

        fun setContentView(@LayoutRes layoutId: Int) = apply { this.layoutId = layoutId }

        fun setThemeResId(@StyleRes themeResId: Int) = apply { this.themeResId = themeResId }

        fun matchWidth(matchWidth: Boolean) = apply { this.matchWidth = matchWidth }

        fun autoNegative(autoNegative: Boolean) = apply { this.autoNegative = autoNegative }

        fun setCancelableAndOnTouchOutside(cancelable: Boolean, onTouchOutside: Boolean) = apply {
            this.cancelable = cancelable
            this.canceledOnTouchOutside = onTouchOutside
        }

        fun bindClickListener(id: Int, listener: (View) -> Unit) = apply { clickListeners[id] = listener }

        fun build(): CustomUiDialog {
            val dialog = CustomUiDialog(context!!, themeResId)
            dialog.setContentView(layoutId)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            if (matchWidth) dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            for ((id, listener) in clickListeners) {
                dialog.findViewById<View>(id)?.setOnClickListener {
                    listener(it)
                    if (autoNegative) dialog.dismiss()
                }
            }
            if (autoNegative) {
                if (!clickListeners.containsKey(R.id.tv_negative)) {
                    dialog.findViewById<View>(R.id.tv_negative)?.setOnClickListener { dialog.dismiss() }
                }
            }
            return dialog
        }
    }
}
