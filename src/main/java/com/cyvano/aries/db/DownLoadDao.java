/*
 * Stores and removes video download records through greenDAO, covering the DownLoadInfo table,
 * which backs team-study items, and the self-course, self-chapter and live-chapter tables. One
 * lazily created instance gets each DAO from the GreenDaoManager session on every call, so no DAO
 * is cached here. Deletions cascade by hand: a self course removes its chapters, and the video
 * directory at a record's local path is deleted only after the row delete returns without error.
 * Most writes catch exceptions, usually reporting them as a false or null result and often closing
 * the connection first, while several reads and updates let exceptions reach the caller. Rows are
 * matched by user id together with course, recruit, video or composite keys built by
 * SelfCourseDownloadInfo and SelfChapterDownloadInfo.
 */
package com.cyvano.aries.db;

import com.aries.common.bean.CourseInfoBean;
import com.aries.common.util.FileUtils;
import com.cyvano.aries.dao.DownLoadInfoDao;
import com.cyvano.aries.dao.LiveChapterDownLoadInfoDao;
import com.cyvano.aries.dao.SelfChapterDownloadInfoDao;
import com.cyvano.aries.dao.SelfCourseDownloadInfoDao;
import com.cyvano.aries.module.download.entiy.ChapterDownloadModel;
import com.cyvano.aries.module.download.entiy.CourseDownloadModel;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.StringUtils;

import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.Query;

public class DownLoadDao {

    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static DownLoadDao mDownDao;
    private static final String TAG = "DownLoadDao";
    /**
     * Captured when the instance is built; getDownLoadInfoDao asks this manager for the DAO each
     * time, and many catch blocks call closeConnection on it after a failure.
     */
    private final GreenDaoManager daoManager = GreenDaoManager.getInstance();

    /**
     * 获取dao实例
     */
    public static DownLoadDao getInstance() {
        // The constructor runs only while no instance has been stored; later calls skip
        // construction and return the stored one.
        if (mDownDao == null) {
            mDownDao = new DownLoadDao();
        }
        return mDownDao;
    }

    /***************************************** 增 ************************************************/

    /**
     * 插入数据
     */
    public boolean insertOrReplaceData(DownLoadInfo downLoadInfo) {
        boolean insertOrReplaceSuccess = false;
        try {
            LogCatUtil.DLog("aries-tag", " insertOrReplaceData...");
            /** 刷新当前时间*/
            downLoadInfo.setLastUpdateTime(System.currentTimeMillis());
            // greenDAO's insertOrReplace returns the row id of the written row, so replacing an
            // existing row with the same key still counts as success, and the timestamp set just
            // above is stored with it.
            Long insertResult = getDownLoadInfoDao().insertOrReplace(downLoadInfo);
            // Only a row id of -1 counts as failure; an exception skips this check and leaves the
            // result false.
            if (insertResult != -1) {
                insertOrReplaceSuccess = true;
            }

        } catch (Exception e) {
            // On any failure the manager's connection is closed before the stack trace is printed,
            // and the method returns false.
            daoManager.closeConnection();
            e.printStackTrace();
        }
        return insertOrReplaceSuccess;
    }


    public void saveData(DownLoadInfo downLoadInfo) {
        try {
            LogCatUtil.DLog("aries-tag", " saveData...");
            // unique() returns null when no row has this Id and throws when more than one does,
            // which lands in the catch below.
            DownLoadInfo unique = getDownLoadInfoDao().queryBuilder().where(DownLoadInfoDao.Properties.Id.eq(downLoadInfo.getId())).unique();
            // Only new ids are inserted; an existing row is left as it is, so saveData never
            // overwrites a stored download, unlike insertOrReplaceData.
            if (unique == null) {
                LogCatUtil.DLog("aries-tag", "saveData unique is null ");
                /** 刷新当前时间*/
                downLoadInfo.setLastUpdateTime(System.currentTimeMillis());
                // Plain insert, so the timestamp is refreshed only for rows that are actually new.
                long insert = getDownLoadInfoDao().insert(downLoadInfo);
                LogCatUtil.DLog("aries-tag", "saveData = " + insert);

            } else {
                LogCatUtil.DLog("aries-tag", "saveData unique is not null ");
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers cannot tell a failed insert from a
            // skipped duplicate.
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.DLog("aries-tag", "saveData e: " + e.getLocalizedMessage());
        }
    }

    /**
     * 批量更新用户数据
     *
     * @param downList
     */
    public boolean updateMultiData(final List<DownLoadInfo> downList) {
        boolean saveSuccess = false;
        try {
            // updateInTx writes the whole list in one transaction, so a failure rolls back every
            // row of the batch and the method returns false.
            getDownLoadInfoDao().updateInTx(downList);
            saveSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            daoManager.closeConnection();
        }
        return saveSuccess;
    }

    /**
     * 更新一条数据
     *
     * @param downLoadInfo
     */
    public synchronized boolean updateDownLoadData(DownLoadInfo downLoadInfo) {
        // Synchronized on this instance, like the other methods marked so; methods without the
        // keyword, such as updateMultiData, are not held back by this lock.
        boolean updateSuccess = false;
        try {
            // update matches the row by the entity's key; lastUpdateTime is not refreshed here.
            getDownLoadInfoDao().update(downLoadInfo);
            updateSuccess = true;
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
        }
        return updateSuccess;
    }

    /***************************** 刪 ************************************/

    /**
     * 删除一条数据
     *
     * @param downLoadInfo
     */
    public synchronized boolean deleteDownLoadData(DownLoadInfo downLoadInfo) {
        boolean deleteSuccess = false;
        try {
            LogCatUtil.DLog("aries-tag", "delete: deleteDownLoadData");
            // Removes only the database row; downloaded files at its local path stay on disk.
            getDownLoadInfoDao().delete(downLoadInfo);
            deleteSuccess = true;
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
        }
        return deleteSuccess;
    }


    public void deleteByKey(final String key) {
        try {
            LogCatUtil.DLog("aries-tag", "delete: deleteByKey");
            // Exceptions are swallowed without logging or closing the connection, so a failure
            // ends silently.
            getDownLoadInfoDao().deleteByKey(key);
        } catch (Exception e) {
        }
    }

    /**
     * 删除表格全部数据
     */
    public boolean deleteAllData() {
        boolean deleteDataSuccess = false;
        try {
            // Clears the DownLoadInfo table for every user; the self-course and chapter tables are
            // not touched.
            getDownLoadInfoDao().deleteAll();
            deleteDataSuccess = true;

        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();

        }
        return deleteDataSuccess;
    }


    /**
     * 根据主键查询一条数据
     *
     * @param id
     */

    public DownLoadInfo queryProgressById(String id) {
        // greenDAO load looks up by primary key and gives null when none matches; exceptions are
        // not caught here.
        return getDownLoadInfoDao().load(id);
    }

    /**
     * 查询该用户的全部数据
     */
    public List<DownLoadInfo> queryAllDataByUid(String uid) {
        Query<DownLoadInfo> build;
        try {
            // Only building the query is guarded: a null return means the builder failed, while
            // errors from list() below reach the caller.
            build = getDownLoadInfoDao().queryBuilder().where(DownLoadInfoDao.Properties.Uid.eq(uid)).build();
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            return null;
        }
        // An empty list, not null, means the user has no rows.
        return build.list();

    }

    /**
     * 查询全部的数据
     */
    public List<DownLoadInfo> queryAllData() {
        // Returns the rows of all users, unfiltered and unordered.
        List<DownLoadInfo> list = getDownLoadInfoDao().loadAll();
        for (int i = 0; i < list.size(); i++) {
        }
        return list;
    }

    /**
     * 查询已下载的列表
     */
    public List<DownLoadInfo> getDownLoaded(String uid) {
        // Same uid filter as queryAllDataByUid, but built and run in one step with no catch.
        return getDownLoadInfoDao().queryBuilder().where(DownLoadInfoDao.Properties.Uid.eq(uid))
                .list();
    }

    /**
     * 直接通过sql语言的形式查询
     *
     * @param querySql
     */
    public List<DownLoadInfo> queryDownLoadInfoByParams(String querySql, String... args) {
        // greenDAO's queryRaw uses querySql as the WHERE part of a SELECT over the DownLoadInfo
        // table and binds args to its ? placeholders in order, for example "UID = ? AND FLAG = ?"
        // with two args.
        return getDownLoadInfoDao().queryRaw(querySql, args);
    }

    //查询从小到大(order by asc)
    public List<DownLoadInfo> select(String uid) {
        // Position ascending returns the user's rows in their stored position order.
        return getDownLoadInfoDao().queryBuilder()
                .where(DownLoadInfoDao.Properties.Uid.eq(uid))
                .orderAsc(DownLoadInfoDao.Properties.Position)
                .list();

    }

    /**
     * Each course item is routed by kind: team-study items go through the DownLoadInfo rows of
     * that recruit and course, items of type 3 through the live chapter table, and all others
     * through the self-course tables; every branch also asks for files to be deleted.
     */
    public void deleteList(String uid, List<CourseDownloadModel> list) {
        for (CourseDownloadModel item : list) {
            if (item.isTeamStudy()) {
                deleteByRecuridId(uid, item.getCourseOrRecruitId(), item.getCourseIdFor2B(), true);
            } else {
                if (item.getType() == 3) {
                    deleteLiveCourseDownloadInfo(item.getKey(), true);
                } else {
                    deleteSelfCourseDownloadInfo(item.getKey(), true);
                }
            }
        }
    }

    public void deleteChapterList(boolean isTeamStudy, String uid, String isCourseOrRecruitId, List<ChapterDownloadModel> deleteList, boolean isAll) {
        // A full delete of a non-team course goes through the course record, which removes all its
        // chapters and their files, so deleteList is not walked in that case.
        if (!isTeamStudy && isAll) {
            // The key is built the same way as in insertOrUpdateSelfCourseDownloadInfo, so it
            // finds the row stored for this uid and course id.
            deleteSelfCourseDownloadInfo(SelfCourseDownloadInfo.createKey(uid, isCourseOrRecruitId), true);
            return;
        }
        for (ChapterDownloadModel item : deleteList) {
            if (item.isTeamStudy()) {
                // Team-study items carry a DownLoadInfo object; the cast throws if another kind is
                // stored there.
                DownLoadInfo tmp = (DownLoadInfo) item.getObject();
                // Deleted by key with no catch, so an error stops the loop and reaches the caller,
                // leaving later items in place.
                getDownLoadInfoDao().deleteByKey(tmp.getKey());
                if (!StringUtils.isEmpty(tmp.getLocalPath())) {
                    // The video directory is removed only when a local path was recorded.
                    FileUtils.deleteVideoDir(tmp.getLocalPath());
                }
            } else {
                if (item.getType() == 3) {
                    LiveChapterDownLoadInfo tmp = (LiveChapterDownLoadInfo) item.getObject();
                    // Files are deleted only after the row delete reports success, so a failed
                    // delete keeps both the row and its files.
                    if (deleteLiveChapterDownloadInfo(tmp)) {
                        if (!StringUtils.isEmpty(tmp.getLocalPath())) {
                            FileUtils.deleteVideoDir(tmp.getLocalPath());
                        }
                    }
                } else {
                    SelfChapterDownloadInfo tmp = (SelfChapterDownloadInfo) item.getObject();
                    if (deleteSelfChapterDownloadInfo(tmp)) {
                        if (!StringUtils.isEmpty(tmp.getLocalPath())) {
                            FileUtils.deleteVideoDir(tmp.getLocalPath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null on a query error and an empty list when the user has no self courses.
     */
    public List<SelfCourseDownloadInfo> selectSelfCourse(String uid) {
        try {
            return GreenDaoManager.getInstance().getDaoSession().getSelfCourseDownloadInfoDao().queryBuilder()
                    .where(SelfCourseDownloadInfoDao.Properties.Uid.eq(uid))
                    .list();
        } catch (Exception e) {
            LogCatUtil.ELog(TAG, "selectSelfCourse e: " + e.getLocalizedMessage());
            return null;
        }
    }

    public SelfCourseDownloadInfo selectSelfCourseSingle(String key) {
        try {
            // A duplicate key makes unique() throw, which is logged and turned into null.
            return GreenDaoManager.getInstance().getDaoSession().getSelfCourseDownloadInfoDao().queryBuilder()
                    .where(SelfCourseDownloadInfoDao.Properties.Key.eq(key))
                    .unique();
        } catch (Exception e) {
            LogCatUtil.ELog(TAG, "selectSelfCourseSingle e: " + e.getLocalizedMessage());
            return null;
        }
    }

    public LiveChapterDownLoadInfo selectLiveCourseSingle(String key) {
        try {
            // Reads one row of the live chapter table by key; deleteLiveCourseDownloadInfo uses
            // the result as the entry point to that course's chapters.
            return GreenDaoManager.getInstance().getDaoSession().getLiveChapterDownLoadInfoDao().queryBuilder()
                    .where(LiveChapterDownLoadInfoDao.Properties.Key.eq(key))
                    .unique();
        } catch (Exception e) {
            LogCatUtil.ELog(TAG, "selectLiveCourseSingle e: " + e.getLocalizedMessage());
            return null;
        }
    }

    public void insertOrUpdateSelfCourseDownloadInfo(String uid, CourseInfoBean.CourseInfo courseInfo) {
        try {
            // Same composite key as in deleteChapterList, so there is one row per user and course.
            String key = SelfCourseDownloadInfo.createKey(uid, courseInfo.courseId);
            SelfCourseDownloadInfo selfCourseDownloadInfo = GreenDaoManager.getInstance().getDaoSession().getSelfCourseDownloadInfoDao().queryBuilder()
                    .where(SelfCourseDownloadInfoDao.Properties.Key.eq(key))
                    .unique();
            // The first call for a course inserts a row built from the course info; later calls
            // refresh the stored row through updateCourse instead of creating a duplicate.
            if (selfCourseDownloadInfo == null) {
                GreenDaoManager.getInstance().getDaoSession().getSelfCourseDownloadInfoDao()
                        .insert(new SelfCourseDownloadInfo(uid, courseInfo));
            } else {
                selfCourseDownloadInfo.updateCourse(courseInfo);
                GreenDaoManager.getInstance().getDaoSession().getSelfCourseDownloadInfoDao()
                        .update(selfCourseDownloadInfo);
            }
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "insertOrUpdateSelfCourseDownloadInfo e: " + e.getLocalizedMessage());
        }
    }

    public boolean deleteSelfCourseDownloadInfo(SelfCourseDownloadInfo courseDownloadInfo, boolean cleanFile) {
        try {
            // The course row goes first; its chapters are then found by uid and course id, so
            // removing them does not depend on the course row still existing.
            GreenDaoManager.getInstance().getDaoSession().getSelfCourseDownloadInfoDao()
                    .delete(courseDownloadInfo);
            // selectSelfChapter returns null on a query error, in which case the chapters are
            // skipped and the method still returns true.
            List<SelfChapterDownloadInfo> selfChapterDownloadInfoList = selectSelfChapter(courseDownloadInfo.getUid(), courseDownloadInfo.getCourseId());
            if (selfChapterDownloadInfoList != null) {
                for (SelfChapterDownloadInfo info : selfChapterDownloadInfoList) {
                    // A chapter delete that fails returns false without throwing, so its files are
                    // kept and the loop goes on, and the overall result stays true.
                    if (deleteSelfChapterDownloadInfo(info)) {
                        // With cleanFile false the rows are removed but the video directories
                        // remain on disk.
                        if (cleanFile) {
                            if (!StringUtils.isEmpty(info.getLocalPath())) {
                                FileUtils.deleteVideoDir(info.getLocalPath());
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "deleteSelfCourseDownloadInfo e: " + e.getLocalizedMessage());
            return false;
        }
    }

    public boolean deleteSelfCourseDownloadInfo(String id, boolean cleanFile) {
        try {
            // selectSelfCourseSingle already turns its own errors into null, so a failed lookup
            // and a missing course both fall through to true.
            SelfCourseDownloadInfo selfCourseDownloadInfo = selectSelfCourseSingle(id);
            if (selfCourseDownloadInfo != null) {
                return deleteSelfCourseDownloadInfo(selfCourseDownloadInfo, cleanFile);
            }
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "deleteSelfCourseDownloadInfo e: " + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    public boolean deleteLiveCourseDownloadInfo(String id, boolean cleanFile) {
        try {
            // The key is looked up in the live chapter table; no row means nothing to delete and
            // counts as success.
            LiveChapterDownLoadInfo liveCourseDownLoadInfo = selectLiveCourseSingle(id);
            if (liveCourseDownLoadInfo == null) {
                return true;
            }
            String liveCourseId = liveCourseDownLoadInfo.getLiveCourseId();
            // A null live course id is mapped to "0", which selectLiveChapter turns into a match
            // on null or "0". A row whose id is null therefore removes every chapter of that user
            // whose course id is null or "0".
            List<LiveChapterDownLoadInfo> liveChapterDownLoadInfoList = selectLiveChapter(liveCourseDownLoadInfo.getUid(), liveCourseId == null ? "0" : liveCourseId);
            // If selectLiveChapter hit an error it returned null; iterating that throws into the
            // catch below, which gives false.
            for (LiveChapterDownLoadInfo info : liveChapterDownLoadInfoList) {
                if (info != null) {
                    // The looked-up row matches its own filter, so it is deleted in this loop too;
                    // each chapter's files go only after its row delete succeeds.
                    if (deleteLiveChapterDownloadInfo(info)) {
                        if (!StringUtils.isEmpty(info.getLocalPath())) {
                            FileUtils.deleteVideoDir(info.getLocalPath());
                        }
                    }
                }
            }
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "deleteSelfCourseDownloadInfo e: " + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    public boolean deleteSelfCourseDownloadInfos(List<SelfCourseDownloadInfo> selfCourseDownloadInfoList) {
        try {
            GreenDaoManager.getInstance().getDaoSession().getSelfCourseDownloadInfoDao()
                    .deleteInTx(selfCourseDownloadInfoList);
            return true;
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "deleteSelfCourseDownloadInfo e: " + e.getLocalizedMessage());
            return false;
        }
    }


    public List<SelfChapterDownloadInfo> selectSelfChapter(String uid) {
        try {
            // Null on a query error, an empty list when nothing matches.
            return GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao().queryBuilder()
                    .where(SelfChapterDownloadInfoDao.Properties.Uid.eq(uid))
                    .list();
        } catch (Exception e) {
            LogCatUtil.ELog(TAG, "selectSelfChapter e: " + e.getLocalizedMessage());
            return null;
        }
    }

    public List<LiveChapterDownLoadInfo> selectLiveChapter(String uid) {
        try {
            // Every live chapter of the user, across all courses; null on error.
            return GreenDaoManager.getInstance().getDaoSession().getLiveChapterDownLoadInfoDao().queryBuilder()
                    .where(LiveChapterDownLoadInfoDao.Properties.Uid.eq(uid))
                    .list();
        } catch (Exception e) {
            LogCatUtil.ELog(TAG, "selectLiveChapter e: " + e.getLocalizedMessage());
            return null;
        }
    }


    public List<LiveChapterDownLoadInfo> selectLiveChapter(String uid, String courseId) {
        // courseId must not be null, because equals is called outside any try and would throw to
        // the caller. "0" means no course and matches rows whose course id is null or "0".
        if (courseId.equals("0")) {
            try {
                // whereOr adds one OR group that is ANDed with the uid condition: uid = ? AND
                // (course id IS NULL OR course id = "0").
                return GreenDaoManager.getInstance().getDaoSession().getLiveChapterDownLoadInfoDao().queryBuilder()
                        .where(LiveChapterDownLoadInfoDao.Properties.Uid.eq(uid))
                        .whereOr(LiveChapterDownLoadInfoDao.Properties.LiveCourseId.isNull(), LiveChapterDownLoadInfoDao.Properties.LiveCourseId.eq(courseId))
                        .list();
            } catch (Exception e) {
                LogCatUtil.ELog(TAG, "selectLiveChapter e: " + e.getLocalizedMessage());
                return null;
            }
        }

        try {
            // The two where calls are ANDed, so both uid and course id must match.
            return GreenDaoManager.getInstance().getDaoSession().getLiveChapterDownLoadInfoDao().queryBuilder()
                    .where(LiveChapterDownLoadInfoDao.Properties.Uid.eq(uid))
                    .where(LiveChapterDownLoadInfoDao.Properties.LiveCourseId.eq(courseId))
                    .list();
        } catch (Exception e) {
            LogCatUtil.ELog(TAG, "selectLiveChapter e: " + e.getLocalizedMessage());
            return null;
        }
    }

    public List<SelfChapterDownloadInfo> selectSelfChapter(String uid, String courseId) {
        try {
            // Ordered by Position ascending, so chapters come back in their stored position order.
            return GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao().queryBuilder()
                    .where(SelfChapterDownloadInfoDao.Properties.Uid.eq(uid))
                    .where(SelfChapterDownloadInfoDao.Properties.CourseId.eq(courseId))
                    .orderAsc(SelfChapterDownloadInfoDao.Properties.Position)
                    .list();
        } catch (Exception e) {
            LogCatUtil.ELog(TAG, "selectSelfChapter e: " + e.getLocalizedMessage());
            return null;
        }
    }

    public SelfChapterDownloadInfo selectSelfChapterSingle(String id) {
        try {
            // Key lookup that gives null for no match or for an error.
            return GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao().queryBuilder()
                    .where(SelfChapterDownloadInfoDao.Properties.Key.eq(id))
                    .unique();
        } catch (Exception e) {
            LogCatUtil.ELog(TAG, "selectSelfChapter e: " + e.getLocalizedMessage());
            return null;
        }
    }

    public SelfChapterDownloadInfo selectLiveChapterSingle(String id) {
        try {
            // Runs the same self chapter key query as selectSelfChapterSingle.
            return GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao().queryBuilder()
                    .where(SelfChapterDownloadInfoDao.Properties.Key.eq(id))
                    .unique();
        } catch (Exception e) {
            LogCatUtil.ELog(TAG, "selectSelfChapter e: " + e.getLocalizedMessage());
            return null;
        }
    }


    public void insertOrUpdateSelfChapterDownloadInfo(SelfChapterDownloadInfo selfChapterDownloadInfo) {
        try {
            // Existence is checked through the Key field.
            SelfChapterDownloadInfo existingInfo = GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao().queryBuilder()
                    .where(SelfChapterDownloadInfoDao.Properties.Key.eq(selfChapterDownloadInfo.getKey()))
                    .unique();
            if (existingInfo == null) {
                GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao()
                        .insert(selfChapterDownloadInfo);
            } else {
                // update writes the passed entity, not existingInfo, so it changes the row that
                // the passed object's own primary key identifies and replaces all of its stored
                // fields.
                GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao()
                        .update(selfChapterDownloadInfo);
            }
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "insertOrUpdateSelfChapterDownloadInfo e: " + e.getLocalizedMessage());
        }
    }

    public SelfChapterDownloadInfo insertOrUpdateSelfChapterDownloadInfo(String uid,
                                                                         String courseId,
                                                                         CourseInfoBean.Lesson lesson,
                                                                         String videoSource,
                                                                         String localPath,
                                                                         int position) {
        try {
            // The chapter key nests the course key, combining the uid and course key with the
            // lesson's video id, so there is one row per user, course and video.
            String key = SelfChapterDownloadInfo.createKey(SelfCourseDownloadInfo.createKey(uid, courseId), lesson.videoId);
            SelfChapterDownloadInfo selfChapterDownloadInfo = GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao().queryBuilder()
                    .where(SelfChapterDownloadInfoDao.Properties.Key.eq(key))
                    .unique();
            if (selfChapterDownloadInfo == null) {
                GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao()
                        .insert(new SelfChapterDownloadInfo(uid, courseId, lesson, videoSource, localPath, position));
                // After inserting, the row is read back by key and that stored entity is returned,
                // not the object given to insert.
                return GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao().queryBuilder()
                        .where(SelfChapterDownloadInfoDao.Properties.Key.eq(key))
                        .unique();
            } else {
                // An existing row keeps its key and has lesson, source, path and position
                // overwritten before it is written back.
                selfChapterDownloadInfo.update(lesson, videoSource, localPath, position);
                GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao()
                        .update(selfChapterDownloadInfo);
                return selfChapterDownloadInfo;
            }
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "insertOrUpdateSelfChapterDownloadInfo e: " + e.getLocalizedMessage());
            // Null tells the caller that the lookup, insert or update failed.
            return null;
        }
    }


    public void insertOrUpdateLiveChapterDownLoadInfo(LiveChapterDownLoadInfo liveChapterDownLoadInfo) {
        try {
            // insertOrReplace writes by primary key in one statement, so no prior lookup is needed
            // as it is for self chapters.
            GreenDaoManager.getInstance().getDaoSession().getLiveChapterDownLoadInfoDao()
                    .insertOrReplace(liveChapterDownLoadInfo);
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "insertOrUpdateLiveChapterDownLoadInfo e: " + e.getLocalizedMessage());
        }
    }


    public boolean updateSelfMultiData(final List<SelfChapterDownloadInfo> list) {
        boolean updateSuccess = false;
        try {
            // One transaction for the whole list; any failure leaves every row unchanged and
            // returns false.
            GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao().updateInTx(list);
            updateSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            daoManager.closeConnection();
        }
        return updateSuccess;
    }

    public boolean updateLiveMultiData(final List<LiveChapterDownLoadInfo> liveChapterDownLoadInfoList) {
        boolean updateSuccess = false;
        try {
            // Same single-transaction batch as updateSelfMultiData, applied to live chapter rows.
            GreenDaoManager.getInstance().getDaoSession().getLiveChapterDownLoadInfoDao().updateInTx(liveChapterDownLoadInfoList);
            updateSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            daoManager.closeConnection();
        }
        return updateSuccess;
    }

    public boolean deleteLiveChapterDownloadInfo(LiveChapterDownLoadInfo liveChapterDownloadInfo) {
        try {
            // Removes the row only; callers such as deleteChapterList delete the files after a
            // true result.
            GreenDaoManager.getInstance().getDaoSession().getLiveChapterDownLoadInfoDao()
                    .delete(liveChapterDownloadInfo);
            return true;
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "deleteSelfChapterDownloadInfo e: " + e.getLocalizedMessage());
            return false;
        }
    }

    public boolean deleteLiveChapterDownloadInfoAll() {
        try {
            // Empties the live chapter table for every user and leaves files on disk.
            GreenDaoManager.getInstance().getDaoSession().getLiveChapterDownLoadInfoDao()
                    .deleteAll();
            return true;
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "deleteSelfChapterDownloadInfo e: " + e.getLocalizedMessage());
            return false;
        }
    }

    public boolean deleteSelfChapterDownloadInfo(SelfChapterDownloadInfo selfChapterDownloadInfo) {
        try {
            // Removes the row only; a true result is what callers check before deleting the
            // chapter's video directory.
            GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao()
                    .delete(selfChapterDownloadInfo);
            return true;
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "deleteSelfChapterDownloadInfo e: " + e.getLocalizedMessage());
            return false;
        }
    }

    public boolean deleteSelfChapterDownloadInfos(List<SelfChapterDownloadInfo> selfChapterDownloadInfs) {
        try {
            // One transaction for all rows; files are kept.
            GreenDaoManager.getInstance().getDaoSession().getSelfChapterDownloadInfoDao()
                    .deleteInTx(selfChapterDownloadInfs);
            return true;
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
            LogCatUtil.ELog(TAG, "deleteSelfChapterDownloadInfo e: " + e.getLocalizedMessage());
            return false;
        }
    }


    /**
     * @param uid
     * @param recruitedId
     * @param courseId
     */
    public synchronized List<DownLoadInfo> select(String uid, String recruitedId, String courseId) {
        try {
            // Both uid and recruitedId must be non-empty, or null is returned; courseId is used as
            // given.
            if (!StringUtils.isEmpty(recruitedId) && !StringUtils.isEmpty(uid)) {
                return getDownLoadInfoDao().queryBuilder()
                        .where(DownLoadInfoDao.Properties.Uid.eq(uid))
                        .where(DownLoadInfoDao.Properties.RecruitId.eq(recruitedId))
                        .where(DownLoadInfoDao.Properties.CourseId.eq(courseId))
                        .orderAsc(DownLoadInfoDao.Properties.Position)
                        .list();
            }
        } catch (Exception e) {
        }
        // Null also covers swallowed query errors, so callers cannot tell them apart from empty
        // ids.
        return null;
    }

    /**
     * @param uid
     * @param chapterIds
     */
    public synchronized List<DownLoadInfo> selectByChapterIds(String uid, Set<String> chapterIds) {
        try {
            // An IN match on the given chapter ids, combined with uid and ordered by Position.
            if (!StringUtils.isEmpty(uid)) {
                return getDownLoadInfoDao().queryBuilder()
                        .where(DownLoadInfoDao.Properties.Uid.eq(uid))
                        .where(DownLoadInfoDao.Properties.ChapterId.in(chapterIds))
                        .orderAsc(DownLoadInfoDao.Properties.Position)
                        .list();
            }
        } catch (Exception e) {
        }
        // Null when uid is empty or when the query throws.
        return null;
    }


    /**
     * 获得数据操作实例
     */
    public DownLoadInfoDao getDownLoadInfoDao() {
        // Nothing is cached, so each call uses whatever session the manager currently returns.
        return daoManager.getDaoSession().getDownLoadInfoDao();
    }

    public void updateCurrentTime(DownLoadInfo downLoadInfo) {
        // Writes the entity as it stands, leaving lastUpdateTime unchanged, and exceptions reach
        // the caller.
        getDownLoadInfoDao().update(downLoadInfo);
    }

    /**
     * 更新数据的最新下载时间
     *
     * @param downLoadInfo
     */

    public void updateLastTime(DownLoadInfo downLoadInfo) {
        /** 刷新当前时间*/
        downLoadInfo.setLastUpdateTime(System.currentTimeMillis());
        // The timestamp set just above goes out with this update; there is no catch.
        getDownLoadInfoDao().update(downLoadInfo);
    }

    /**
     * 更新数据的观看百分比
     *
     * @param studyProgress
     */

    public void updateWatchPercent(int studyProgress, String uid, String recruitedId, String courseId, String videoId) {
        // All four fields must match, and every matching row gets the new progress value.
        List<DownLoadInfo> list = getDownLoadInfoDao().queryBuilder()
                .where(DownLoadInfoDao.Properties.Uid.eq(uid))
                .where(DownLoadInfoDao.Properties.RecruitId.eq(recruitedId))
                .where(DownLoadInfoDao.Properties.CourseId.eq(courseId))
                .where(DownLoadInfoDao.Properties.VideoId.eq(videoId)).list();
        // When nothing matched there is nothing to write.
        if (list == null || list.size() == 0) {
            return;
        }

        for (DownLoadInfo info : list) {
            info.setStudyProgress(studyProgress);
        }
        // insertOrReplaceInTx writes the changed rows back by their keys in one transaction.
        getDownLoadInfoDao().insertOrReplaceInTx(list);

    }


    /**
     * 更新数据的跳过片头时间
     *
     * @param skipTime
     */

    public boolean updateSkipTime(String uid, String courseId, String recruitedId, int skipTime) {
        // The skip time applies to every row of the user's course and recruit, not to a single
        // video.
        List<DownLoadInfo> list = getDownLoadInfoDao().queryBuilder()
                .where(DownLoadInfoDao.Properties.Uid.eq(uid))
                .where(DownLoadInfoDao.Properties.CourseId.eq(courseId))
                .where(DownLoadInfoDao.Properties.RecruitId.eq(recruitedId)).build().list();
        boolean isUpdate = false;

        if (list != null && list.size() > 0) {
            // True means at least one row matched: three matching rows give three separate updates
            // and true, while none gives false.
            isUpdate = true;


            for (DownLoadInfo info : list) {
                info.setSkipTime(skipTime);
                // Each row is updated on its own, outside any transaction, so an error midway
                // leaves earlier rows updated and reaches the caller.
                getDownLoadInfoDao().update(info);

            }
        }
        return isUpdate;
    }


    /**
     * 清空数据库,
     * 当uid存在时,清空当前用户缓存,
     * uid不存在时,清空所有用户缓存
     *
     * @param uid
     */
    public synchronized void clearDb(String uid) {
        try {
            // Null and empty differ: null wipes the table for all users, while an empty string
            // skips both branches and deletes nothing.
            if (uid == null) {
                LogCatUtil.DLog("aries-tag", "delete: deleteAll");
                getDownLoadInfoDao().deleteAll();
            } else {
                if (!StringUtils.isEmpty(uid)) {
                    LogCatUtil.DLog("aries-tag", "delete: clearDb");
                    // Rows are deleted one at a time through deleteDownLoadData, whose lock is the
                    // monitor this method already holds; Java monitors are reentrant, so the call
                    // does not block.
                    List<DownLoadInfo> list = getDownLoadInfoDao().queryBuilder().where(DownLoadInfoDao.Properties.Uid.eq(uid)).list();
                    if (list != null && list.size() > 0) {
                        for (DownLoadInfo info : list) {
                            if (info != null) {
                                // Files on disk are not removed, and a failed row delete returns
                                // false without stopping the loop.
                                deleteDownLoadData(info);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
        }
    }

    /**
     * 删除单条记录
     *
     * @param videoId
     */
    public synchronized void deleteByVideoId(String videoId, String recruiteId) {
        try {
            // Video id and recruit id together select the row; two matches make unique() throw,
            // and the catch closes the connection.
            DownLoadInfo info = getDownLoadInfoDao().queryBuilder().where(DownLoadInfoDao.Properties.VideoId.eq(videoId)).where(DownLoadInfoDao.Properties.RecruitId.eq(recruiteId)).unique();
            if (info == null)
                return;
            LogCatUtil.DLog("aries-tag", "delete: deleteByVideoId");
            getDownLoadInfoDao().delete(info);
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
        }
    }

    /**
     * 更新flag
     *
     * @param flag
     * @param videoId
     * @param recruiteId
     */
    public void updateFlag(int flag, String videoId, String recruiteId) {
        try {
            // Same lookup as deleteByVideoId; a missing row or any error leaves the flags
            // unchanged without notice.
            DownLoadInfo info = getDownLoadInfoDao().queryBuilder().where(DownLoadInfoDao.Properties.VideoId.eq(videoId)).where(DownLoadInfoDao.Properties.RecruitId.eq(recruiteId)).unique();
            if (info == null)
                return;
            info.setFlag(flag);
            getDownLoadInfoDao().update(info);
        } catch (Exception e) {


        }
    }


    /**
     * 将flag重置为0
     *
     * @param key
     */
    public synchronized void updateFlag(String key) {
        try {

            // The key is compared with the Id property, the same field saveData checks.
            DownLoadInfo info = getDownLoadInfoDao().queryBuilder().where(DownLoadInfoDao.Properties.Id.eq(key)).unique();
            if (info == null)
                return;
            info.setFlag(0);
            getDownLoadInfoDao().update(info);
        } catch (Exception e) {
        }
    }


    /**
     * 查询flag为1的数据
     */
    public synchronized List<DownLoadInfo> getDownLoadedByFlag(String uid) {
        // Only rows whose flag is exactly 1 are returned; updateFlag(String) sets 0, which takes a
        // row out of this result.
        return getDownLoadInfoDao().queryBuilder().where(DownLoadInfoDao.Properties.Uid.eq(uid))
                .where(DownLoadInfoDao.Properties.Flag.eq(1)).list();
    }

    /**
     * Empty body, so a call with two arguments does nothing.
     */
    @Deprecated
    public synchronized void deleteByRecuridId(String uid, String recuritId) {
    }


    public synchronized void deleteByRecuridId(String uid, String recuritId, String course, boolean isDelteFile) {
        // Delegates to the private variant; both are synchronized on this instance, which the
        // reentrant lock allows.
        deleteByRecuridId1(uid, recuritId, course, isDelteFile);
    }

    private synchronized void deleteByRecuridId1(String uid, String recuritId, String course, boolean isDelteFile) {
        try {
            // Both uid and recruit id must be non-empty, otherwise nothing is deleted.
            if (!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(recuritId)) {
                List<DownLoadInfo> list = getDownLoadInfoDao().queryBuilder().where(DownLoadInfoDao.Properties.Uid.eq(uid))
                        .where(DownLoadInfoDao.Properties.RecruitId.eq(recuritId)).where(DownLoadInfoDao.Properties.CourseId.eq(course)).list();
                if (list != null && list.size() > 0) {
                    for (DownLoadInfo info : list) {
                        // Each row is deleted before its directory, so a failure partway leaves
                        // earlier rows and files gone and later ones intact; the exception is only
                        // printed and the connection stays open.
                        getDownLoadInfoDao().delete(info);
                        if (isDelteFile) {
                            if (!StringUtils.isEmpty(info.getLocalPath())) {
                                // Directory removal is skipped for rows without a local path.
                                FileUtils.deleteVideoDir(info.getLocalPath());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
