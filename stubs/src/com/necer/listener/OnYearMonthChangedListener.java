// Stand-in for NCalendar 3.x (com.necer.listener.OnYearMonthChangedListener).
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.entity.NDate;

/**
 * The calendar shows another month (also called once for the first month shown). firstDate is the
 * month's first day; isUserAction is true when a swipe or a tap caused the change.
 */
public interface OnYearMonthChangedListener {
    void onYearMonthChanged(BaseCalendar baseCalendar, NDate firstDate, int year, int month, boolean isUserAction);
}
