/*
 * Maps SelfChapterDownloadInfo entities to the SELF_CHAPTER_DOWNLOAD_INFO table through the shared
 * EntityDao base, built from the entity class, the DaoConfig and the owning DaoSession. The
 * Properties constants describe the eleven columns by ordinal, Java type, field name, primary-key
 * flag and column name.
 */
package com.cyvano.aries.dao;

import com.cyvano.aries.db.SelfChapterDownloadInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of SelfChapterDownloadInfo rows (table "SELF_CHAPTER_DOWNLOAD_INFO"). */
public class SelfChapterDownloadInfoDao extends EntityDao<SelfChapterDownloadInfo> {

    public static final String TABLENAME = "SELF_CHAPTER_DOWNLOAD_INFO";

    public static class Properties {
        /**
         * Unlike the live and course download tables, the primary key here is a nullable Long id
         * at ordinal 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * The string key is an ordinary column. SelfChapterDownloadInfo builds it from uid, course
         * and video, e.g. "u1_c9_v3".
         */
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property CourseId = new Property(3, String.class, "courseId", false, "COURSE_ID");
        public final static Property VideoId = new Property(4, String.class, "videoId", false, "VIDEO_ID");
        public final static Property VideoSource = new Property(5, String.class, "videoSource", false, "VIDEO_SOURCE");
        public final static Property LocalPath = new Property(6, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Position = new Property(7, int.class, "position", false, "POSITION");
        public final static Property Flag = new Property(8, int.class, "flag", false, "FLAG");
        public final static Property SkipTime = new Property(9, int.class, "skipTime", false, "SKIP_TIME");
        public final static Property StudyProgress = new Property(10, int.class, "studyProgress", false, "STUDY_PROGRESS");
    }

    public SelfChapterDownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(SelfChapterDownloadInfo.class, config, daoSession);
    }
}
