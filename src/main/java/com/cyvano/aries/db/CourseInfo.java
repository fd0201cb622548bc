/*
 * Holds one user's study record of a course section. Only the local path can be read, and only the
 * flag, skip time and study progress can be changed.
 */
package com.cyvano.aries.db;

/** greenDAO entity (table COURSE_INFO): study record of one course section. */
public class CourseInfo {
    /**
     * Boxed Long so the id can stay null before the row is stored.
     */
    private Long id;
    private String uid;
    private String courseId;
    private String chapterId;
    private String sectionId;
    private String localPath;
    private int flag;
    private int skipTime;
    private int studyProgress;
    private long lastUpdateTime;

    public String getLocalPath() {
        return localPath;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setStudyProgress(int studyProgress) {
        this.studyProgress = studyProgress;
    }
}
