// Stand-in for NCalendar 3.x (com.necer.utils.Util).
package com.necer.utils;

import android.icu.util.ChineseCalendar;

import com.necer.entity.Lunar;
import com.necer.entity.NDate;

import org.joda.time.LocalDate;

import java.util.Calendar;

public class Util {
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /** The NDate of this day, its lunar date computed with the Chinese calendar. */
    public static NDate getNDate(LocalDate localDate) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        solar.set(localDate.getYear(), localDate.getMonthOfYear() - 1, localDate.getDayOfMonth(), 12, 0);
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(solar.getTimeInMillis());

        Lunar lunar = new Lunar();
        lunar.lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunar.lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        lunar.isLeap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        lunar.lunarMonthStr = (lunar.isLeap ? "闰" : "") + MONTHS[lunar.lunarMonth - 1];
        lunar.lunarDayStr = dayString(lunar.lunarDay);

        NDate nDate = new NDate();
        nDate.localDate = localDate;
        nDate.lunar = lunar;
        return nDate;
    }

    /** 1 -> 初一, 10 -> 初十, 15 -> 十五, 20 -> 二十, 21 -> 廿一, 30 -> 三十. */
    private static String dayString(int day) {
        if (day <= 10) {
            return "初" + DIGITS[day - 1];
        }
        if (day < 20) {
            return "十" + DIGITS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + DIGITS[day - 21];
        }
        return "三十";
    }
}
