package com.aries.common.bean;

import java.io.Serializable;

/** A course and its lessons, as kept with downloads. */
public class CourseInfoBean implements Serializable {
    public CourseInfo courseInfo;

    public static class CourseInfo implements Serializable {
        public String courseId;
    }

    public static class Lesson implements Serializable {
        public String videoId;
    }
}
