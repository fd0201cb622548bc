/*
 * Shows a full-screen PopupWindow at the top of the activity's window, using the same layouts as
 * SaasSwitchPopup. render rebuilds its rows whenever setData or setSelectItem changes the items.
 * The selection lives in the beans' currentSelect flags, which setSelectItem rewrites in place on
 * the caller's own beans. A tap on the content view outside any row dismisses the popup.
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
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

/**
 * Drop-down list for switching course, laid out like [SaasSwitchPopup]. The course marked
 * currentSelect is highlighted; a tap reports its position and the course. The caller decides
 * whether to mark the choice (setSelectItem) and close the list.
 */
class CommonCourseSwitchPopup(private val activity: Activity?) {

    private val content = LayoutInflater.from(activity).inflate(R.layout.popup_saas_switch, null)
    private val listView: LinearLayout = content.findViewById(R.id.ll_saas_list)!!
    private val popupWindow = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
    private var items: List<HomeSchoolbagCourseList.SchoolbagCourseBean?> = emptyList()
    private var listener: ((Int, HomeSchoolbagCourseList.SchoolbagCourseBean?) -> Unit)? = null

    init {
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        content.setOnClickListener { dismiss() }
    }

    fun setData(list: List<HomeSchoolbagCourseList.SchoolbagCourseBean?>?) {
        items = list ?: emptyList()
        render()
    }

    fun setSaasListClickedListener(listener: (position: Int, bean: HomeSchoolbagCourseList.SchoolbagCourseBean?) -> Unit) {
        this.listener = listener
    }

    fun setSelectItem(position: Int) {
        // Null beans are skipped, and a position out of range clears every flag. For example,
        // position 1 of three courses gives false, true, false.
        items.forEachIndexed { i, item -> item?.currentSelect = i == position }
        render()
    }

    fun showPopupWindow() {
        // Nothing is shown for a null activity or for one that is finishing.
        val window = activity?.window ?: return
        if (activity.isFinishing) return
        popupWindow.showAtLocation(window.decorView, Gravity.TOP, 0, 0)
    }

    fun dismiss() {
        // The isShowing check makes a call before show, or a second call, do nothing.
        if (popupWindow.isShowing) popupWindow.dismiss()
    }

    private fun render() {
        // Rows are rebuilt from scratch each time, and each click reads the listener field when
        // tapped, so a listener set after setData still receives the click.
        listView.removeAllViews()
        val inflater = LayoutInflater.from(activity)
        items.forEachIndexed { position, item ->
            val row = inflater.inflate(R.layout.item_saas_switch, listView, false) as TextView
            row.text = item?.courseName
            row.setTextColor(if (item?.currentSelect == true) Color.parseColor("#2D8CF0") else Color.parseColor("#333333"))
            // A null bean still reports its position, with null as the bean.
            row.setOnClickListener { listener?.invoke(position, item) }
            listView.addView(row)
        }
    }
}
