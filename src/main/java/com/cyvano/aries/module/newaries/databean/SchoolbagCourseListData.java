package com.cyvano.aries.module.newaries.databean;

import com.cyvano.aries.module.fragment.main.study.bean.CourseList;

import java.io.Serializable;

/** Courses of the schoolbag. */
public class SchoolbagCourseListData implements Serializable {

    /**
     * A course as the user may study it: courseSeeVideo 0 means the videos can't be watched yet,
     * courseSeeVideoMessage says why.
     */
    public static class CourseBean implements Serializable {
        public String courseId;
        public String recruitId;
        public String classId;
        public int courseType;
        public String courseName;
        public String verticalCourseImage;
        public String acrossCourseImage;
        public int courseSeeVideo;
        public String courseSeeVideoMessage;

        /** The same course as the study screens take it. */
        public CourseList.RT.CourseRT convertCourseInfo() {
            CourseList.RT.CourseRT data = new CourseList.RT.CourseRT();
            data.courseId = courseId;
            data.recruitId = recruitId;
            data.classId = classId;
            data.courseType = courseType;
            data.courseName = courseName;
            data.verticalCourseImage = verticalCourseImage;
            data.acrossCourseImage = acrossCourseImage;
            return data;
        }
    }
}
