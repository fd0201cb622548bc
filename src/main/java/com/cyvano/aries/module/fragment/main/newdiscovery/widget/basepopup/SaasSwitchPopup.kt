/*
 * Works like the course switch popup: a full-screen PopupWindow at the top of the activity window,
 * whose rows render rebuilds from items on setData and setSelectItem. Here the selection is the
 * integer checked field (1 checked, any other value unchecked). The click reports companyId
 * converted to a string.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.bean.SaasListDataBean

/**
 * Drop-down list for switching company (or, reusing the same item type, course). The checked
 * item (checked == 1) is highlighted; a tap reports its position and its companyId as a string.
 * The caller decides whether to mark the choice (setSelectItem) and close the list.
 */
class SaasSwitchPopup(private val activity: Activity?) {

    private val content = LayoutInflater.from(activity).inflate(R.layout.popup_saas_switch, null)
    private val listView: LinearLayout = content.findViewById(R.id.ll_saas_list)!!
    private val popupWindow = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
    private var items: List<SaasListDataBean.SaasListItem?> = emptyList()
    private var listener: ((Int, String) -> Unit)? = null

    init {
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        content.setOnClickListener { dismiss() }
    }

    fun setData(list: List<SaasListDataBean.SaasListItem?>?) {
        items = list ?: emptyList()
        render()
    }

    fun setSaasListClickedListener(listener: (position: Int, companyId: String) -> Unit) {
        this.listener = listener
    }

    fun setSelectItem(position: Int) {
        // Writes 1 to the chosen bean and 0 to every other non-null bean; for example, position 2
        // of three gives 0, 0, 1.
        items.forEachIndexed { i, item -> item?.checked = if (i == position) 1 else 0 }
        render()
    }

    fun showPopupWindow() {
        // Nothing is shown for a null activity or for one that is finishing.
        val window = activity?.window ?: return
        if (activity.isFinishing) return
        popupWindow.showAtLocation(window.decorView, Gravity.TOP, 0, 0)
    }

    fun dismiss() {
        if (popupWindow.isShowing) popupWindow.dismiss()
    }

    private fun render() {
        listView.removeAllViews()
        val inflater = LayoutInflater.from(activity)
        items.forEachIndexed { position, item ->
            val row = inflater.inflate(R.layout.item_saas_switch, listView, false) as TextView
            row.text = item?.name
            // Only exactly 1 counts as checked, so a null bean or any other value gets the plain
            // colour.
            val checked = item?.checked == 1
            row.setTextColor(if (checked) Color.parseColor("#2D8CF0") else Color.parseColor("#333333"))
            // A null bean or a null companyId reports "-1", and companyId 42 reports "42". The
            // listener is read at tap time, so one set after setData still works.
            row.setOnClickListener { listener?.invoke(position, (item?.companyId ?: -1).toString()) }
            listView.addView(row)
        }
    }
}
