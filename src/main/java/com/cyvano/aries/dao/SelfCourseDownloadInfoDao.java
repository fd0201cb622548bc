/*
 * Maps SelfCourseDownloadInfo entities, one per user and course, to the SELF_COURSE_DOWNLOAD_INFO
 * table through EntityDao, with three column descriptors.
 */
package com.cyvano.aries.dao;

import com.cyvano.aries.db.SelfCourseDownloadInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of SelfCourseDownloadInfo rows (table "SELF_COURSE_DOWNLOAD_INFO"). */
public class SelfCourseDownloadInfoDao extends EntityDao<SelfCourseDownloadInfo> {

    public static final String TABLENAME = "SELF_COURSE_DOWNLOAD_INFO";

    public static class Properties {
        /**
         * The primary key is the "uid_courseId" string from SelfCourseDownloadInfo.createKey, e.g.
         * "u1_c9".
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property CourseId = new Property(2, String.class, "courseId", false, "COURSE_ID");
    }

    public SelfCourseDownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(SelfCourseDownloadInfo.class, config, daoSession);
    }
}
