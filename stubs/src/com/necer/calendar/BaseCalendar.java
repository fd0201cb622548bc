// Stand-in for NCalendar 3.x (com.necer.calendar.BaseCalendar).
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.necer.entity.NDate;
import com.necer.listener.OnMonthSelectListener;
import com.necer.listener.OnYearMonthChangedListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;
import com.necer.utils.Util;

import org.joda.time.LocalDate;

/**
 * A calendar view showing one month as a 6 x 7 grid of days (weeks start on Sunday), each drawn by
 * its CalendarPainter. A tap selects a day (a day of the previous or next month also turns to that
 * month); a horizontal swipe turns the month and selects its first day, or today in today's month.
 * Today is selected at first; the listeners hear of the first month and selection when set.
 */
public abstract class BaseCalendar extends View {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final CalendarPainter painter;
    private final GestureDetector gestureDetector;
    private final RectF cell = new RectF();
    private LocalDate selected = LocalDate.now();
    private LocalDate month = selected.withDayOfMonth(1);
    private OnMonthSelectListener onMonthSelectListener;
    private OnYearMonthChangedListener onYearMonthChangedListener;

    /**
     * The AttributeSet only reaches View here, so no calendar attributes are read and weeks always
     * start on Sunday. NCalendar reads its styleable attributes, such as the first day of the week
     * and the calendar's height.
     */
    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        painter = new InnerPainter(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // The month changes at once on a fling, with no page scrolling between months.
                    // NCalendar's calendar is a ViewPager that slides from one month page to the
                    // next.
                    turnMonth(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    public CalendarPainter getCalendarPainter() {
        return painter;
    }

    /** Redraws the days, e.g. after the painter's points changed. */
    public void notifyAllView() {
        invalidate();
    }

    public void setOnMonthSelectListener(OnMonthSelectListener listener) {
        onMonthSelectListener = listener;
        post(() -> {
            if (onMonthSelectListener != null) {
                onMonthSelectListener.onMonthSelect(Util.getNDate(selected), false);
            }
        });
    }

    public void setOnYearMonthChangeListener(OnYearMonthChangedListener listener) {
        onYearMonthChangedListener = listener;
        post(() -> notifyMonth(false));
    }

    /** The first day of the grid: the Sunday on or before the month's first day. */
    private LocalDate firstCellDate() {
        return month.minusDays(month.getDayOfWeek() % 7);
    }

    private void onTap(float x, float y) {
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / (getHeight() / (float) ROWS));
        if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) {
            return;
        }
        LocalDate date = firstCellDate().plusDays(row * COLUMNS + column);
        LocalDate dateMonth = date.withDayOfMonth(1);
        selected = date;
        if (!dateMonth.equals(month)) {
            month = dateMonth;
            notifyMonth(true);
        }
        invalidate();
        if (onMonthSelectListener != null) {
            onMonthSelectListener.onMonthSelect(Util.getNDate(selected), true);
        }
    }

    private void turnMonth(int delta) {
        month = month.plusMonths(delta);
        LocalDate today = LocalDate.now();
        selected = today.withDayOfMonth(1).equals(month) ? today : month;
        invalidate();
        notifyMonth(true);
        if (onMonthSelectListener != null) {
            onMonthSelectListener.onMonthSelect(Util.getNDate(selected), false);
        }
    }

    private void notifyMonth(boolean userAction) {
        if (onYearMonthChangedListener != null) {
            onYearMonthChangedListener.onYearMonthChanged(this, Util.getNDate(month), month.getYear(), month.getMonthOfYear(), userAction);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rowHeight = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(rowHeight * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        LocalDate date = firstCellDate();
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                cell.set(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight);
                NDate nDate = Util.getNDate(date);
                if (date.getMonthOfYear() == month.getMonthOfYear()) {
                    painter.onDrawCurrentMonthOrWeek(canvas, cell, nDate, date.equals(selected));
                } else {
                    painter.onDrawNotCurrentMonth(canvas, cell, nDate);
                }
                date = date.plusDays(1);
            }
        }
    }
}
