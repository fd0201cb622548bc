// Stand-in for NCalendar 3.x (com.necer.entity.NDate).
package com.necer.entity;

import org.joda.time.LocalDate;

/** A calendar day: its solar date and its lunar date. Made by com.necer.utils.Util.getNDate. */
public class NDate {
    public LocalDate localDate;
    public Lunar lunar;
}
