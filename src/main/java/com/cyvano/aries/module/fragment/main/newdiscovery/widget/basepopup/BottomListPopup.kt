/*
 * Rebuilds the sheet's rows on every showPopupWindow call, from the item titles plus a final
 * cancel row. Subclasses set onPick to turn the tapped index into their own callback.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.aries.common.util.DensityUtil
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet listing [items] and a cancel row; a tap on item i calls [onPick] with i and closes it. */
open class BottomListPopup(context: Context?, private val items: List<String>) {

    /**
     * A null context throws here, at construction.
     */
    private val dialog = BottomSheetDialog(context!!)
    protected var onPick: ((Int) -> Unit)? = null

    fun showPopupWindow() {
        val context = dialog.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        (items + "取消").forEachIndexed { index, title ->
            list.addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                textSize = 15f
                minHeight = DensityUtil.dip2px(50f)
                setOnClickListener {
                    dialog.dismiss()
                    // The cancel row's index equals items.size, so a tap on it only dismisses;
                    // with no onPick set, any tap also just dismisses.
                    if (index < items.size) onPick?.invoke(index)
                }
            })
        }
        dialog.setContentView(list)
        dialog.show()
    }
}
