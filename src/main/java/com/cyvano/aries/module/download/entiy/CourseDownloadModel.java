package com.cyvano.aries.module.download.entiy;

/**
 * A course row of the download manager: team study (DownLoadInfo rows by recruit and course id) or
 * self study (type 3 live, else self-study tables, addressed by key); object is the row it shows.
 */
public class CourseDownloadModel {
    private final boolean teamStudy;
    private final int type;
    private final String key;
    private final String courseOrRecruitId;
    private final String courseIdFor2B;
    private final Object object;

    public CourseDownloadModel(boolean teamStudy, int type, String key, String courseOrRecruitId, String courseIdFor2B, Object object) {
        this.teamStudy = teamStudy;
        this.type = type;
        this.key = key;
        this.courseOrRecruitId = courseOrRecruitId;
        this.courseIdFor2B = courseIdFor2B;
        this.object = object;
    }

    public boolean isTeamStudy() {
        return teamStudy;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getCourseOrRecruitId() {
        return courseOrRecruitId;
    }

    public String getCourseIdFor2B() {
        return courseIdFor2B;
    }

    public Object getObject() {
        return object;
    }
}
