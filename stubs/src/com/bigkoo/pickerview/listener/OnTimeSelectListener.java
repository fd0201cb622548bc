// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnTimeSelectListener).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** The user confirmed a time; v is the view that was clicked. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
