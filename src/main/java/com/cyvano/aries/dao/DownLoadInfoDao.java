/*
 * Maps DownLoadInfo to the table "DOWN_LOAD_INFO" through the EntityDao code, with the columns in
 * the ordinal order of Properties.
 */
package com.cyvano.aries.dao;

import com.cyvano.aries.db.DownLoadInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of DownLoadInfo rows (table "DOWN_LOAD_INFO"). */
public class DownLoadInfoDao extends EntityDao<DownLoadInfo> {

    public static final String TABLENAME = "DOWN_LOAD_INFO";

    public static class Properties {
        /**
         * The String Key is the primary key and is created as TEXT PRIMARY KEY NOT NULL, so the
         * caller sets it before insert and the row id is not copied back; a null Key makes hasKey
         * false. Id is an ordinary TEXT column.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property RecruitId = new Property(3, String.class, "recruitId", false, "RECRUIT_ID");
        public final static Property CourseId = new Property(4, String.class, "courseId", false, "COURSE_ID");
        public final static Property ChapterId = new Property(5, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property VideoId = new Property(6, String.class, "videoId", false, "VIDEO_ID");
        public final static Property LocalPath = new Property(7, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * The int columns read as 0 when the database holds NULL.
         */
        public final static Property Position = new Property(8, int.class, "position", false, "POSITION");
        public final static Property Flag = new Property(9, int.class, "flag", false, "FLAG");
        public final static Property SkipTime = new Property(10, int.class, "skipTime", false, "SKIP_TIME");
        public final static Property StudyProgress = new Property(11, int.class, "studyProgress", false, "STUDY_PROGRESS");
        public final static Property LastUpdateTime = new Property(12, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
    }

    public DownLoadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(DownLoadInfo.class, config, daoSession);
    }
}
