// Stand-in for NCalendar 3.x (com.necer.entity.Lunar).
package com.necer.entity;

/** A day of the Chinese lunar calendar, with its month and day written out ("正月", "初一"). */
public class Lunar {
    public int lunarMonth;
    public int lunarDay;
    public boolean isLeap;
    public String lunarMonthStr;
    public String lunarDayStr;
}
