package com.cyvano.aries.module.schedule.bean;

import com.cyvano.aries.module.schedule.adapter.ScheduleChooseAdapter;

public class CalendarListBean {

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
