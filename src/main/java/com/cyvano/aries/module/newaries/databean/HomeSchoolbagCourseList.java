package com.cyvano.aries.module.newaries.databean;

import java.io.Serializable;
import java.util.List;

/** A page of schoolbag courses (knowledge systems); list holds the course cards. */
public class HomeSchoolbagCourseList implements Serializable {
    private String nextId;
    private List<SchoolbagCourseBean> list;

    public String getNextId() { return nextId; }
    public List<SchoolbagCourseBean> getList() { return list; }

    public static class SchoolbagCourseBean implements Serializable {
        private String courseId;
        private String courseName;
        private String classId;
        private int courseType;
        private int courseStatus;
        private String h5Url;
        private String source;
        private String schoolbagImg;
        private String acrossCourseImage;
        private String verticalCourseImage;
        private Integer videoNum;
        private Float videoTime;
        private Float learnTime;
        private String studyEndTimeStr;
        private List<String> teacherNames;
        private boolean currentSelect;

        public String getCourseId() { return courseId; }
        public String getCourseName() { return courseName; }
        public String getClassId() { return classId; }
        public int getCourseType() { return courseType; }
        /** 2: expired. */
        public int getCourseStatus() { return courseStatus; }
        public String getH5Url() { return h5Url; }
        /** "2": built by the company itself; otherwise imported. */
        public String getSource() { return source; }
        public String getSchoolbagImg() { return schoolbagImg; }
        public String getAcrossCourseImage() { return acrossCourseImage; }
        public String getVerticalCourseImage() { return verticalCourseImage; }
        public Integer getVideoNum() { return videoNum; }
        /** Seconds. */
        public Float getVideoTime() { return videoTime; }
        /** Seconds. */
        public Float getLearnTime() { return learnTime; }
        /** The end of the study period, already formatted for display. */
        public String getStudyEndTimeStr() { return studyEndTimeStr; }
        public List<String> getTeacherNames() { return teacherNames; }
        /** Marked locally: the course chosen in a course picker. */
        public boolean getCurrentSelect() { return currentSelect; }
        public void setCurrentSelect(boolean currentSelect) { this.currentSelect = currentSelect; }
    }
}
