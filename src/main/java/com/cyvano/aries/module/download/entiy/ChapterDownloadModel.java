package com.cyvano.aries.module.download.entiy;

/** A chapter row of the download manager; object is its DownLoadInfo, LiveChapterDownLoadInfo or SelfChapterDownloadInfo. */
public class ChapterDownloadModel extends CourseDownloadModel {

    public ChapterDownloadModel(boolean teamStudy, int type, String key, String courseOrRecruitId, String courseIdFor2B, Object object) {
        super(teamStudy, type, key, courseOrRecruitId, courseIdFor2B, object);
    }
}
