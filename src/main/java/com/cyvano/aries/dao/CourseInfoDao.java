/*
 * Maps CourseInfo to the table "COURSE_INFO" through the shared EntityDao code, with the columns
 * in the ordinal order of Properties.
 */
package com.cyvano.aries.dao;

import com.cyvano.aries.db.CourseInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of CourseInfo rows (table "COURSE_INFO"). */
public class CourseInfoDao extends EntityDao<CourseInfo> {

    public static final String TABLENAME = "COURSE_INFO";

    public static class Properties {
        /**
         * Each name must match a CourseInfo field, or the EntityDao constructor throws
         * IllegalStateException. The Long key Id becomes INTEGER PRIMARY KEY AUTOINCREMENT and is
         * filled from the row id on insert; String columns are TEXT, and the int and long columns
         * are INTEGER.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property CourseId = new Property(2, String.class, "courseId", false, "COURSE_ID");
        public final static Property ChapterId = new Property(3, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property SectionId = new Property(4, String.class, "sectionId", false, "SECTION_ID");
        public final static Property LocalPath = new Property(5, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Flag = new Property(6, int.class, "flag", false, "FLAG");
        public final static Property SkipTime = new Property(7, int.class, "skipTime", false, "SKIP_TIME");
        public final static Property StudyProgress = new Property(8, int.class, "studyProgress", false, "STUDY_PROGRESS");
        public final static Property LastUpdateTime = new Property(9, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
    }

    public CourseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(CourseInfo.class, config, daoSession);
    }
}
