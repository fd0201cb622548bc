package com.cyvano.aries.module.newaries.databean;

import java.io.Serializable;
import java.util.List;

/** A page of schoolbag courses (knowledge systems); list holds the course cards. */
public class HomeSchoolbagCourseList implements Serializable {
    private String nextId;
    private List<SchoolbagCourseBean> list;

    public String getNextId() { return nextId; }
    public List<SchoolbagCourseBean> getList() { return list; }

    // The schoolbag lists answer under these names (courses: college/2C/teaching/community, data:
    // teaching classes, courseList: a teacher's courses).
    private List<SchoolbagCourseBean> courses;
    private List<SchoolbagCourseBean> data;
    private List<SchoolbagCourseBean> courseList;

    public List<SchoolbagCourseBean> getCourses() { return courses; }
    public List<SchoolbagCourseBean> getData() { return data; }
    public List<SchoolbagCourseBean> getCourseList() { return courseList; }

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
        public void setCourseId(String courseId) { this.courseId = courseId; }
        public String getCourseName() { return courseName; }
        public void setCourseName(String courseName) { this.courseName = courseName; }
        public String getClassId() { return classId; }
        public int getCourseType() { return courseType; }
        public void setCourseType(int courseType) { this.courseType = courseType; }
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

        // A class card of the schoolbag: its courses, buttons and the class name.
        private String className;
        private String classIds;
        private String title;
        private Integer videoCount;
        private Integer courseSeeVideo;
        private Integer openVideo;
        private String courseSeeVideoMessage;
        private SchoolbagCourseRedInfo redinfo;
        private List<SchoolbagCourseButtonData> courseList;
        private List<SchoolbagCourseButtonData> classCourseList;
        private List<SchoolbagCourseBtn> btns;

        public String getClassName() { return className; }
        /** Comma-separated class ids. */
        public String getClassIds() { return classIds; }
        public void setClassIds(String classIds) { this.classIds = classIds; }
        public String getTitle() { return title; }
        public Integer getVideoCount() { return videoCount; }
        /** 0: the course may not be opened; courseSeeVideoMessage says why. */
        public Integer getCourseSeeVideo() { return courseSeeVideo; }
        public Integer getOpenVideo() { return openVideo; }
        public String getCourseSeeVideoMessage() { return courseSeeVideoMessage; }
        public SchoolbagCourseRedInfo getRedinfo() { return redinfo; }
        public void setRedinfo(SchoolbagCourseRedInfo redinfo) { this.redinfo = redinfo; }
        public List<SchoolbagCourseButtonData> getCourseList() { return courseList; }
        public List<SchoolbagCourseButtonData> getClassCourseList() { return classCourseList; }
        public List<SchoolbagCourseBtn> getBtns() { return btns; }
        public void setClassId(String classId) { this.classId = classId; }

        // A course card of the schoolbag lists (SchoolBagCourseAdapter / SchoolBagCoachCourseAdapter):
        // status mark, end of the study period, progress state, its buttons and their pages.
        private String courseStatusIcon;
        private long studyEndTime;
        private int studyPlanStatus;
        private int studyPlanStatusRedPoint;
        private SchoolbagCourseBtnVisible btnVisibleMap;
        private String learningFileURL;
        private String studyPlanURL;
        private String studyProcessURL;
        private String classRoomStudyURL;
        private String personnalWorkURL;
        private String teamStudyURL;

        public String getCourseStatusIcon() { return courseStatusIcon; }
        /** Epoch ms; 0 or below: no end. */
        public long getStudyEndTime() { return studyEndTime; }
        /** 2: behind plan. */
        public int getStudyPlanStatus() { return studyPlanStatus; }
        /** The progress count its red dot compares with the stored one. */
        public int getStudyPlanStatusRedPoint() { return studyPlanStatusRedPoint; }
        public SchoolbagCourseBtnVisible getBtnVisibleMap() { return btnVisibleMap; }
        public String getLearningFileURL() { return learningFileURL; }
        public String getStudyPlanURL() { return studyPlanURL; }
        public String getStudyProcessURL() { return studyProcessURL; }
        public String getClassRoomStudyURL() { return classRoomStudyURL; }
        public String getPersonnalWorkURL() { return personnalWorkURL; }
        public String getTeamStudyURL() { return teamStudyURL; }
    }

    /** Which buttons of a course card are enabled (1) and their texts. */
    public static class SchoolbagCourseBtnVisible implements Serializable {
        public Integer videoVisibility;
        public Integer noteBookVisibility;
        public Integer personnalWorkVisibility;
        public Integer classRoomStudyVisibility;
        public Integer classroomVisibility;
        public Integer teamStudyVisibility;
        public Integer studentsCommunityVisibility;
        public Integer studyProcessVisibility;
        public String videoText;
        public String noteBookText;
        public String personnalText;
        public String classRoomStudyText;
        public String classroomText;
        public String teamStudyText;
        public String studentsCommunityText;
        public String studyProcessText;
    }

    /** A course of a class card. courseType 7 is a web course opened at h5Url. */
    public static class SchoolbagCourseButtonData implements Serializable {
        private String courseId;
        private String courseName;
        private String classId;
        private int courseType;
        private Integer videoCount;
        private String videoSpeed;
        private String title;
        private String h5Url;
        private String content;
        private String promptingMes;
        private String schoolbagImg;
        private String acrossCourseImage;
        private String studyEndTimeStr;
        private Integer courseSeeVideo;
        private String courseSeeVideoMessage;

        public String getCourseId() { return courseId; }
        public String getCourseName() { return courseName; }
        public String getClassId() { return classId; }
        public int getCourseType() { return courseType; }
        public Integer getVideoCount() { return videoCount; }
        /** The study progress, already formatted. */
        public String getVideoSpeed() { return videoSpeed; }
        public String getTitle() { return title; }
        public String getH5Url() { return h5Url; }
        /** For example "12个视频". */
        public String getContent() { return content; }
        /** For example "完成进度54课次,共59课次". */
        public String getPromptingMes() { return promptingMes; }
        public String getSchoolbagImg() { return schoolbagImg; }
        public String getAcrossCourseImage() { return acrossCourseImage; }
        public String getStudyEndTimeStr() { return studyEndTimeStr; }
        public Integer getCourseSeeVideo() { return courseSeeVideo; }
        public String getCourseSeeVideoMessage() { return courseSeeVideoMessage; }
    }

    /** The red-dot counts of a course's personal work, team work and community. */
    public static class SchoolbagCourseRedInfo implements Serializable {
        private int indWorkRedDot;
        private int teamWorkRedDot;
        private int studentsCommunityRedDot;

        public int getIndWorkRedDot() { return indWorkRedDot; }
        public int getTeamWorkRedDot() { return teamWorkRedDot; }
        public int getStudentsCommunityRedDot() { return studentsCommunityRedDot; }
    }

    /** A button of a class card; h5Url is the page it opens. */
    public static class SchoolbagCourseBtn implements Serializable {
        private int type;
        private String name;
        private String h5Url;

        public int getType() { return type; }
        public String getName() { return name; }
        public String getH5Url() { return h5Url; }
    }
}
