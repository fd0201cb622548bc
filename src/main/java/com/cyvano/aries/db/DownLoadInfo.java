/*
 * Holds one downloaded lesson video of a course taken through a recruitment. Ids, path and last
 * update time are readable; flag, skip time, progress and update time are writable.
 */
package com.cyvano.aries.db;

/** greenDAO entity (table DOWN_LOAD_INFO): team-study video download (one lesson of a recruited course). */
public class DownLoadInfo {
    /**
     * Both key and id are strings here and each has its own getter, so code must pick the right
     * one for lookups.
     */
    private String key;
    private String id;
    private String uid;
    private String recruitId;
    private String courseId;
    private String chapterId;
    private String videoId;
    private String localPath;
    private int position;
    private int flag;
    private int skipTime;
    private int studyProgress;
    /**
     * long, unlike the int progress fields. None of the other setters changes it; only
     * setLastUpdateTime does.
     */
    private long lastUpdateTime;

    public String getId() {
        return id;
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

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setStudyProgress(int studyProgress) {
        this.studyProgress = studyProgress;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getRecruitId() {
        return recruitId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
