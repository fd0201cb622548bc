package com.cyvano.aries.module.schedule.bean;

import java.util.List;

/** The users a calendar is shared with (ScheduleApi.calendarShareUser). */
public class CalendarWatchUserBean {
    public List<CalendarUserInfoBean> userList;
}
