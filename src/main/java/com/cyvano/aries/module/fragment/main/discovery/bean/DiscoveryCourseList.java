package com.cyvano.aries.module.fragment.main.discovery.bean;

import java.util.List;

/** Reply of a discovery course list: its payload is RT. */
public class DiscoveryCourseList {
    public static class RT {
        public List<Course> list;

        /** A course: its upright cover, name, slogan and video length in minutes. */
        public static class Course {
            public String courseId;
            /** The page a tap on the course opens. */
            public String url;
            public String courseName;
            public String courseSlogan;
            public String verticalCourseImage;
            public String videoTotalTime;
        }
    }
}
