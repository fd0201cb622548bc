/*
 * Builds one DAO per entity on the given database, creating each missing table first, and
 * registers them so that the session's generic calls find a DAO by entity class. The getters
 * return these same instances for the life of the session.
 */
package com.cyvano.aries.dao;

import com.cyvano.aries.db.CourseInfo;
import com.cyvano.aries.db.DownLoadInfo;
import com.cyvano.aries.db.LiveChapterDownLoadInfo;
import com.cyvano.aries.db.SelfChapterDownloadInfo;
import com.cyvano.aries.db.SelfCourseDownloadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/** The DAOs of the download and study database; each table is created when missing. */
public class DaoSession extends AbstractDaoSession {

    private final CourseInfoDao courseInfoDao;
    private final DownLoadInfoDao downLoadInfoDao;
    private final SelfCourseDownloadInfoDao selfCourseDownloadInfoDao;
    private final SelfChapterDownloadInfoDao selfChapterDownloadInfoDao;
    private final LiveChapterDownLoadInfoDao liveChapterDownLoadInfoDao;

    public DaoSession(Database db) {
        super(db);
        courseInfoDao = new CourseInfoDao(config(db, CourseInfoDao.class), this);
        downLoadInfoDao = new DownLoadInfoDao(config(db, DownLoadInfoDao.class), this);
        selfCourseDownloadInfoDao = new SelfCourseDownloadInfoDao(config(db, SelfCourseDownloadInfoDao.class), this);
        selfChapterDownloadInfoDao = new SelfChapterDownloadInfoDao(config(db, SelfChapterDownloadInfoDao.class), this);
        liveChapterDownLoadInfoDao = new LiveChapterDownLoadInfoDao(config(db, LiveChapterDownLoadInfoDao.class), this);
        // Maps each entity class to its DAO for the session's insert, load and delete by entity.
        registerDao(CourseInfo.class, courseInfoDao);
        registerDao(DownLoadInfo.class, downLoadInfoDao);
        registerDao(SelfCourseDownloadInfo.class, selfCourseDownloadInfoDao);
        registerDao(SelfChapterDownloadInfo.class, selfChapterDownloadInfoDao);
        registerDao(LiveChapterDownLoadInfo.class, liveChapterDownLoadInfoDao);
    }

    /**
     * Called before each DAO is built, so its table exists when the DAO is first used.
     * IdentityScopeType.None keeps no cache of loaded entities, so each load makes new objects.
     * The table name and columns come from the DAO class's TABLENAME and Properties, which
     * DaoConfig reads.
     */
    private static DaoConfig config(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        config.initIdentityScope(IdentityScopeType.None);
        EntityDao.createTable(db, config.tablename, config.properties);
        return config;
    }

    public CourseInfoDao getCourseInfoDao() {
        return courseInfoDao;
    }

    public DownLoadInfoDao getDownLoadInfoDao() {
        return downLoadInfoDao;
    }

    public SelfCourseDownloadInfoDao getSelfCourseDownloadInfoDao() {
        return selfCourseDownloadInfoDao;
    }

    public SelfChapterDownloadInfoDao getSelfChapterDownloadInfoDao() {
        return selfChapterDownloadInfoDao;
    }

    public LiveChapterDownLoadInfoDao getLiveChapterDownLoadInfoDao() {
        return liveChapterDownLoadInfoDao;
    }
}
