/*
 * Holds one downloaded lesson video of a self-study course. Its key joins the course key and the
 * video id, so each user, course and video has one row. The constructor sets the identity fields
 * once and fills the rest through update, which later calls reuse to refresh the video data.
 */
package com.cyvano.aries.db;

import com.aries.common.bean.CourseInfoBean;

/** greenDAO entity (table SELF_CHAPTER_DOWNLOAD_INFO): downloaded lesson video of a self-study course. */
public class SelfChapterDownloadInfo {
    private Long id;
    private String key;
    private String uid;
    private String courseId;
    private String videoId;
    private String videoSource;
    private String localPath;
    private int position;
    private int flag;
    private int skipTime;
    private int studyProgress;

    public SelfChapterDownloadInfo() {
    }

    /**
     * lesson is dereferenced in both createKey and update, so it must not be null.
     */
    public SelfChapterDownloadInfo(String uid, String courseId, CourseInfoBean.Lesson lesson, String videoSource, String localPath, int position) {
        this.uid = uid;
        this.courseId = courseId;
        // Example: uid "u1", courseId "c9" and videoId "v3" give the course key "u1_c9" and the
        // row key "u1_c9_v3".
        this.key = createKey(SelfCourseDownloadInfo.createKey(uid, courseId), lesson.videoId);
        update(lesson, videoSource, localPath, position);
    }

    /** One row per lesson video of a course key. */
    public static String createKey(String courseKey, String videoId) {
        return courseKey + "_" + videoId;
    }

    /**
     * Changes the video id, source, path and position only; key, uid and courseId keep their
     * constructor values.
     */
    public void update(CourseInfoBean.Lesson lesson, String videoSource, String localPath, int position) {
        this.videoId = lesson.videoId;
        this.videoSource = videoSource;
        this.localPath = localPath;
        this.position = position;
    }

    public String getKey() {
        return key;
    }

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
