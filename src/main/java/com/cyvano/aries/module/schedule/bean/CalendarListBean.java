package com.cyvano.aries.module.schedule.bean;

import com.cyvano.aries.module.schedule.adapter.ScheduleChooseAdapter;

import java.util.List;

/** The calendar entries of a time range (ScheduleApi.calendarList). */
public class CalendarListBean {

    public List<CalendarInfoBean> list;

    /** One schedule entry; type keys the colour of ScheduleActivity.typeColorMap. */
    public static class CalendarInfoBean {
        public String id;
        public String title;
        public String content;
        /** Epoch milliseconds. */
        public long startTime;
        public long endTime;
        public int type;
    }

    /** An id/name item of the shine host (user, industry, customer source). */
    public static class ShineCommonIdNameBean implements ScheduleChooseAdapter.IScheduleChooseNameGetter {
        public String id;
        public String name;
        /** Set on users: the app uid of the user. */
        public String userUid;

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public String getDisplayId() {
            return id;
        }
    }

    /** A code/name item of a shine code list. */
    public static class ShineCommonCodeNameBean implements ScheduleChooseAdapter.IScheduleChooseNameGetter {
        public String code;
        public String name;

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public String getDisplayId() {
            return code;
        }
    }
}
