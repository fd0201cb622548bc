/*
 * Holds calendar type data: a string-keyed map of each type's id, code, name, color and remark,
 * with a visibility flag that defaults to true. Also holds a request value, calType, that starts
 * as an empty string.
 */
package com.cyvano.aries.module.schedule.bean;

import java.util.Map;

public class CalendarTypeBean {

    public Map<String, CalendarTypeInfo> calendarType;

    public static class CalendarTypeInfo {
        public String id;
        public String code;
        public String name;
        public String color;
        public String remark;

        public String typeId;
        public String typeContent;

        /**
         * 是否显示
         */
        public boolean show = true;
    }

    public static class CalendarTypeGetInfo {
        public String calType = "";
    }


}
