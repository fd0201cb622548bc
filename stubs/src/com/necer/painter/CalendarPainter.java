// Stand-in for NCalendar 3.x (com.necer.painter.CalendarPainter).
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.necer.entity.NDate;

/** Draws one day cell of a calendar. */
public interface CalendarPainter {
    /** A day of the shown month; selected when it is the selected day. */
    void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rect, NDate nDate, boolean isSelected);

    /** A day of the previous or next month that fills the grid. */
    void onDrawNotCurrentMonth(Canvas canvas, RectF rect, NDate nDate);
}
