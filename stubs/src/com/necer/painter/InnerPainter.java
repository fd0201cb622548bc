// Stand-in for NCalendar 3.x (com.necer.painter.InnerPainter): the calendar's own day painter.
package com.necer.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.necer.entity.NDate;

import org.joda.time.LocalDate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Draws each day as its number with the lunar day below. The selected day sits in a filled circle,
 * today is in the accent colour, and days of the point list get a dot under them, in the colour the
 * point colour map gives that day (else the default point colour). Days outside the month are pale.
 */
public class InnerPainter implements CalendarPainter {
    private static final int SOLAR_COLOR = Color.parseColor("#333333");
    private static final int LUNAR_COLOR = Color.parseColor("#999999");
    private static final int ACCENT_COLOR = Color.parseColor("#E94F4F");
    private static final int POINT_COLOR = Color.parseColor("#E94F4F");
    private static final int OTHER_MONTH_ALPHA = 80;

    private final float density;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Set<LocalDate> pointSet = new HashSet<>();
    private final Map<LocalDate, Integer> pointColorMap = new HashMap<>();

    public InnerPainter(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Days that get a dot, each as "yyyy-MM-dd" (anything after the date is ignored). */
    public void setPointList(List<String> list) {
        pointSet.clear();
        for (String date : list) {
            if (date == null || date.length() < 10) {
                continue;
            }
            try {
                pointSet.add(LocalDate.parse(date.substring(0, 10)));
            } catch (IllegalArgumentException ignored) {
                // not a date: no dot
            }
        }
    }

    /** The dot colour of each day. */
    public void setPointColorList(Map<LocalDate, Integer> colorMap) {
        pointColorMap.clear();
        pointColorMap.putAll(colorMap);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rect, NDate nDate, boolean isSelected) {
        boolean today = nDate.localDate.equals(LocalDate.now());
        if (isSelected) {
            circlePaint.setColor(ACCENT_COLOR);
            circlePaint.setAlpha(255);
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f - 2 * density, circlePaint);
        }
        int solar = isSelected ? Color.WHITE : today ? ACCENT_COLOR : SOLAR_COLOR;
        int lunar = isSelected ? Color.WHITE : today ? ACCENT_COLOR : LUNAR_COLOR;
        drawDay(canvas, rect, nDate, solar, lunar, 255, !isSelected);
    }

    @Override
    public void onDrawNotCurrentMonth(Canvas canvas, RectF rect, NDate nDate) {
        drawDay(canvas, rect, nDate, SOLAR_COLOR, LUNAR_COLOR, OTHER_MONTH_ALPHA, true);
    }

    private void drawDay(Canvas canvas, RectF rect, NDate nDate, int solarColor, int lunarColor, int alpha, boolean point) {
        float cx = rect.centerX();
        float cy = rect.centerY();
        textPaint.setColor(solarColor);
        textPaint.setAlpha(alpha);
        textPaint.setTextSize(16 * density);
        canvas.drawText(String.valueOf(nDate.localDate.getDayOfMonth()), cx, cy, textPaint);
        textPaint.setColor(lunarColor);
        textPaint.setAlpha(alpha);
        textPaint.setTextSize(10 * density);
        canvas.drawText(nDate.lunar.lunarDayStr, cx, cy + 13 * density, textPaint);
        if (point && pointSet.contains(nDate.localDate)) {
            Integer color = pointColorMap.get(nDate.localDate);
            circlePaint.setColor(color != null ? color : POINT_COLOR);
            circlePaint.setAlpha(alpha);
            canvas.drawCircle(cx, cy + 19 * density, 2 * density, circlePaint);
        }
    }
}
