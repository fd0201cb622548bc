// Stand-in for NCalendar 3.x (com.necer.listener.OnMonthSelectListener).
package com.necer.listener;

import com.necer.entity.NDate;

/** The selected day of a MonthCalendar changed; isClick when the user tapped it. */
public interface OnMonthSelectListener {
    void onMonthSelect(NDate date, boolean isClick);
}
