package com.aries.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Date formatting for list items, headers and players. Millisecond timestamps unless noted. */
public class DateUtils {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] WEEK_SHORT = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String fmt(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String date2String(Date date, String pattern) { return fmt(date, pattern); }

    public static String date2String(long millis, String pattern) { return fmt(new Date(millis), pattern); }

    public static String date2HHmm(Date date) { return fmt(date, "HH:mm"); }

    public static String date2YearOrMonth(Date date) { return fmt(date, "yyyy年MM月dd日"); }

    /** Two-digit month of the date ("05"). */
    public static String getTime(Date date) { return fmt(date, "MM"); }

    public static String getTime4(Date date) { return fmt(date, "yyyy.MM.dd"); }

    public static String getTime6(Date date) { return fmt(date, "yyyy-MM-dd HH:mm"); }

    public static String getTime8(Date date) { return fmt(date, "HH:mm"); }

    public static String getTime9(Date date) { return fmt(date, "MM-dd HH:mm"); }

    public static String getCurrentTime(Date date) { return fmt(date, "yyyy-MM-dd"); }

    public static String getTimestampString(Date date) { return getFormatTimeByYearOrDay(date.getTime()); }

    /** The month of date, 1 to 12. */
    public static int getMonthSimple(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** "HH:mm" for today, "MM-dd HH:mm" this year, "yyyy-MM-dd" earlier. */
    public static String getFormatTimeByYearOrDay(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) return fmt(c.getTime(), "yyyy-MM-dd");
        if (c.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) return fmt(c.getTime(), "MM-dd HH:mm");
        return fmt(c.getTime(), "HH:mm");
    }

    /** Like getFormatTimeByYearOrDay but always with the date: "MM-dd HH:mm" this year, "yyyy-MM-dd HH:mm" earlier. */
    public static String getFormatTimeByYearOrDay2(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return fmt(c.getTime(), c.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /** "今天 HH:mm", "昨天 HH:mm", otherwise "MM-dd HH:mm" (or with the year when not this year). */
    public static String generateTimeExculdeDay(Date date) {
        if (date == null) return "";
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
            if (days == 0) return "今天 " + fmt(date, "HH:mm");
            if (days == 1) return "昨天 " + fmt(date, "HH:mm");
            return fmt(date, "MM-dd HH:mm");
        }
        return fmt(date, "yyyy-MM-dd HH:mm");
    }

    /** "MM月dd日 HH:mm" without a "今天/明天" prefix. */
    public static String generateDayTimeNoPrefix(Date date) { return fmt(date, "MM月dd日 HH:mm"); }

    public static String getWeekday(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekNew(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK_SHORT[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "MM月dd日 星期X". */
    public static String time2eekAndDate(long millis) {
        return fmt(new Date(millis), "MM月dd日") + " " + getWeekday(millis);
    }

    /** Seconds as "mm:ss" (minutes may exceed 59). */
    public static String time2mmss(long seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String time2mmss(int seconds) {
        return time2mmss((long) seconds);
    }

    /** Seconds as "X小时Y分钟" or "Y分钟". */
    public static String longtime2hhmm(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60;
        return h > 0 ? h + "小时" + m + "分钟" : m + "分钟";
    }

    /** Seconds rounded up to whole minutes, as "N分钟". */
    public static String s_toMinute_ceil(Number seconds) {
        return (int) Math.ceil(seconds.floatValue() / 60f) + "分钟";
    }

    /** 1 morning (before 12:00), 2 afternoon (before 18:00), 3 evening, from "HH:mm". */
    public static int getTimeType(String hhmm) {
        int hour = Integer.parseInt(hhmm.substring(0, hhmm.indexOf(':')));
        return hour < 12 ? 1 : hour < 18 ? 2 : 3;
    }

    /** Millis of 00:00 of the date's day in timeZone (default zone when null). */
    public static long getStartTimeOfDay(Date date, String timeZone) {
        Calendar c = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone));
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Millis of Monday 00:00 of the date's week. */
    public static long getFirstDayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setTime(new Date(getStartTimeOfDay(date, null)));
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return c.getTimeInMillis();
    }

    /** Millis of Sunday 23:59:59.999 of the date's week (weeks start on Monday). */
    public static long getLastDayOfWeek(Date date) {
        return getFirstDayOfWeek(date) + 7L * 24 * 3600 * 1000 - 1;
    }
}
