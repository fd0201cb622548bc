/*
 * Holds one self-study course with downloads for one user, keyed by the user and course ids.
 * updateCourse refreshes the course id from a course info object.
 */
package com.cyvano.aries.db;

import com.aries.common.bean.CourseInfoBean;

/** greenDAO entity (table SELF_COURSE_DOWNLOAD_INFO): self-study course with downloads. */
public class SelfCourseDownloadInfo {
    private String key;
    private String uid;
    private String courseId;

    public SelfCourseDownloadInfo() {
    }

    public SelfCourseDownloadInfo(String uid, CourseInfoBean.CourseInfo courseInfo) {
        this.uid = uid;
        // Example: uid "u1" with courseId "c9" gives the key "u1_c9"; courseInfo must not be null.
        this.key = createKey(uid, courseInfo.courseId);
        updateCourse(courseInfo);
    }

    /**
     * Only courseId changes here; the key still holds the id used at construction.
     */
    public void updateCourse(CourseInfoBean.CourseInfo courseInfo) {
        this.courseId = courseInfo.courseId;
    }

    /** One row per user and course. */
    public static String createKey(String uid, String courseId) {
        return uid + "_" + courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getUid() {
        return uid;
    }
}
