// Stand-in for NCalendar 3.x (com.necer.calendar.MonthCalendar).
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

/** The month view of the calendar (see BaseCalendar), placed in layouts. */
public class MonthCalendar extends BaseCalendar {
    public MonthCalendar(Context context) {
        this(context, null);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
