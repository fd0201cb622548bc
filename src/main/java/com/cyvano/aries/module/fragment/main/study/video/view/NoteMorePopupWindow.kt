package com.cyvano.aries.module.fragment.main.study.video.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.cyvano.aries.R

/**
 * The "more" menu of a note in the note lists: edit, share (tv_forward), multi-select (tv_more) and
 * delete. Each tap goes to [listener] with the tapped item; the caller dismisses the menu. Edit is
 * offered for text notes only ([isTextNote]); voice notes can't be edited.
 */
class NoteMorePopupWindow(context: Context?, listener: View.OnClickListener, isTextNote: Boolean) : PopupWindow(context) {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_note_more, null)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.findViewById<View>(R.id.tv_edit).visibility = if (isTextNote) View.VISIBLE else View.GONE
        for (id in intArrayOf(R.id.tv_edit, R.id.tv_forward, R.id.tv_more, R.id.tv_del)) {
            contentView.findViewById<View>(id).setOnClickListener(listener)
        }
    }
}
