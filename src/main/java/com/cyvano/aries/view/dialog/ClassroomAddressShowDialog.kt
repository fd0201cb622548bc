/*
 * Fills the title, time and address views of its layout in onCreate from the constructor values,
 * and closes itself when the OK view is tapped.
 */
package com.cyvano.aries.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.aries.common.util.DateUtils
import com.cyvano.aries.R

/** Shows where and when a classroom of the month takes place: its name, start time and address. */
class ClassroomAddressShowDialog(context: Context, private val startTime: Long, private val address: String, private val name: String?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_classroom_address_show)
        // A null name leaves the title empty.
        findViewById<TextView>(R.id.tv_title).text = name
        // The time shows as four-digit year, month and day, then 24-hour hours and minutes.
        findViewById<TextView>(R.id.tv_time).text = DateUtils.date2String(startTime, "yyyy/MM/dd HH:mm")
        findViewById<TextView>(R.id.tv_address).text = address
        findViewById<TextView>(R.id.tv_ok).setOnClickListener { dismiss() }
    }
}
