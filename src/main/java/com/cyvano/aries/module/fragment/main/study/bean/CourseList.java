/*
 * Holds a course-list reply as plain public fields; its nested CourseRT travels between screens as
 * a Serializable intent extra.
 */
package com.cyvano.aries.module.fragment.main.study.bean;

import java.io.Serializable;

/** A course list answer; RT.CourseRT is the course card handed to the course details screen. */
public class CourseList implements Serializable {
    public RT rt;

    public static class RT implements Serializable {
        /**
         * StudyDetailsActivity reads courseId, recruitId and classId from this card, and replaces
         * a null recruitId or classId with "".
         */
        public static class CourseRT implements Serializable {
            public String courseId;
            public String recruitId;
            public String classId;
            public int courseType;
            public String title;
            public String courseName;
            public String verticalCourseImage;
            public String acrossCourseImage;
            public String className;
            public String companyId;
            public String companyLogo;
            public int courseCategory;
            public long recruitStartTime;
            public long recruitEndTime;
            public java.util.List<String> teacherNames;
            public int videoNumber;
        }
    }
}
