/*
 * Maps LiveChapterDownLoadInfo entities to the LIVE_CHAPTER_DOWN_LOAD_INFO table through the
 * shared EntityDao base. The constructor passes EntityDao the entity class, the DaoConfig and the
 * owning DaoSession. The Properties constants describe the ten columns by ordinal, Java type,
 * field name, primary-key flag and column name, and greenDAO query conditions can be built from
 * them.
 */
package com.cyvano.aries.dao;

import com.cyvano.aries.db.LiveChapterDownLoadInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of LiveChapterDownLoadInfo rows (table "LIVE_CHAPTER_DOWN_LOAD_INFO"). */
public class LiveChapterDownLoadInfoDao extends EntityDao<LiveChapterDownLoadInfo> {

    public static final String TABLENAME = "LIVE_CHAPTER_DOWN_LOAD_INFO";

    public static class Properties {
        /**
         * KEY is the only column flagged as primary key, so a row is identified by its String key
         * rather than by a numeric id.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property LiveCourseId = new Property(2, String.class, "liveCourseId", false, "LIVE_COURSE_ID");
        public final static Property LocalPath = new Property(3, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Flag = new Property(4, int.class, "flag", false, "FLAG");
        public final static Property SkipTime = new Property(5, int.class, "skipTime", false, "SKIP_TIME");
        public final static Property StudyProgress = new Property(6, int.class, "studyProgress", false, "STUDY_PROGRESS");
        public final static Property LiveId = new Property(7, String.class, "liveId", false, "LIVE_ID");
        public final static Property DownState = new Property(8, int.class, "downState", false, "DOWN_STATE");
        public final static Property Encrypt = new Property(9, int.class, "encrypt", false, "ENCRYPT");
    }

    public LiveChapterDownLoadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(LiveChapterDownLoadInfo.class, config, daoSession);
    }
}
