/*
 * Wraps the CourseInfoDao from GreenDaoManager's session with save, update, delete and query
 * helpers for CourseInfo records keyed by uid, course, chapter and section. The write methods
 * catch any exception, close the manager's connection and return false, so callers get a boolean
 * instead of an exception. getCourseListByCourseId returns null on error, while the other query
 * methods let exceptions reach the caller. getInstance creates one shared instance lazily and
 * returns it on every later call.
 */
package com.cyvano.aries.db;

import com.cyvano.aries.dao.CourseInfoDao;
import com.lantalio.common.util.utils.LogCatUtil;

import java.util.List;

/**
 * @des：课程学习数据dao访问
 */

public class CourseStudyDao {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CourseStudyDao mDownDao = null;

    /**
     * GreenDaoManager 实例
     */
    private final GreenDaoManager daoManager = GreenDaoManager.getInstance();


    public static CourseStudyDao getInstance() {
        if (mDownDao == null) {
            mDownDao = new CourseStudyDao();
        }
        return mDownDao;
    }

    /**
     * 获取CourseInfoDao实例
     *
     * @return CourseInfoDao
     */
    public CourseInfoDao getCourseStudyDao() {
        // Fetches the session on every call, so after closeConnection the next operation goes
        // through the manager again.
        return daoManager.getDaoSession().getCourseInfoDao();
    }


    /**
     * 保存课程信息,方式是如果存在则覆盖,否则新建
     *
     * @param info
     * @return 是否成功
     */
    public boolean insertOrReplaceData(CourseInfo info) {
        boolean flag = false;
        try {
            // insertOrReplace returns the row id and overwrites a row with the same key; -1 is
            // treated as failure.
            if (getCourseStudyDao().insertOrReplace(info) != -1) {
                flag = true;
            }
        } catch (Exception e) {
            // After any failure the connection is closed and false is returned; the exception is
            // only printed.
            daoManager.closeConnection();
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 保存课程信息
     *
     * @param info
     * @return 是否成功
     */
    public boolean insertData(CourseInfo info) {
        boolean flag = false;
        try {
            LogCatUtil.DLog("aries-tag", " insertOrReplaceData...");
            // Unlike insertOrReplaceData, a plain insert of an existing key fails, which lands in
            // the catch and returns false.
            if (getCourseStudyDao().insert(info) != -1) {
                flag = true;
            }
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新课程数据
     *
     * @param info
     * @return 是否成功
     */
    public synchronized boolean updateCourseData(CourseInfo info) {
        boolean flag = false;
        try {
            // update returns nothing, so success only means no exception was thrown; the row is
            // matched by the entity's key.
            getCourseStudyDao().update(info);
            flag = true;
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除课程数据
     *
     * @param info
     * @return 是否成功
     */
    public synchronized boolean deleteCourseData(CourseInfo info) {
        boolean flag = false;
        try {
            LogCatUtil.DLog("aries-tag", "delete: deleteDownLoadData");
            // Synchronized like updateCourseData on this instance, so deletes and updates do not
            // interleave; the insert and query methods take no lock.
            getCourseStudyDao().delete(info);
            flag = true;
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除所有课程数据
     *
     * @return 是否成功
     */
    public boolean deleteAllData() {
        boolean flag = false;
        try {
            // Removes every row in the table for every user, not only the current one.
            getCourseStudyDao().deleteAll();
            flag = true;
        } catch (Exception e) {
            daoManager.closeConnection();
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据uid, courseId, chapterId, sectionId 获取CourseInfo列表
     *
     * @return CourseInfo列表
     */
    public List<CourseInfo> getCourseList(String uid, String courseId, String chapterId, String sectionId) {
        // where joins its conditions with AND, so only rows that match all four values are
        // returned; any query error reaches the caller.
        List<CourseInfo> downloadInfoList = getCourseStudyDao().queryBuilder()
                .where(CourseInfoDao.Properties.Uid.eq(uid),
                        CourseInfoDao.Properties.CourseId.eq(courseId),
                        CourseInfoDao.Properties.ChapterId.eq(chapterId),
                        CourseInfoDao.Properties.SectionId.eq(sectionId)).list();
        return downloadInfoList;
    }

    /**
     * 根据courseId 获取CourseInfo列表,按最后更新时间倒序
     *
     * @return CourseInfo列表,出错时为null
     */
    public List<CourseInfo> getCourseListByCourseId(String CourseId, String uid) {
        try {
            // Descending by LastUpdateTime, so index 0 is the most recently updated record.
            List<CourseInfo> downloadInfoList = getCourseStudyDao().queryBuilder()
                    .where(CourseInfoDao.Properties.CourseId.eq(CourseId), CourseInfoDao.Properties.Uid.eq(uid)).orderDesc(CourseInfoDao.Properties.LastUpdateTime)
                    .list();
            return downloadInfoList;
        } catch (Exception e) {
            // Returning null lets callers tell a failed query apart from an empty result.
            return null;
        }
    }

    /**
     * 根据uid 获取CourseInfo列表
     *
     * @return CourseInfo列表
     */
    public List<CourseInfo> getCourseListByUid(String uid) {
        List<CourseInfo> downloadInfoList = getCourseStudyDao().queryBuilder().where(CourseInfoDao.Properties.Uid.eq(uid)).list();
        return downloadInfoList;
    }

    /**
     * @return 获取的全部的CourseInfo列表
     */
    public List<CourseInfo> getCourseList() {
        List<CourseInfo> downloadInfoList = getCourseStudyDao().queryBuilder().list();
        return downloadInfoList;
    }

    public List<CourseInfo> queryDownLoadInfoByParams(String sql, String... params) {
        // greenDAO appends sql after its own SELECT of the table, so sql should begin with a WHERE
        // or similar clause, and its ? placeholders are bound in order from params.
        List<CourseInfo> downloadInfoList = getCourseStudyDao().queryRaw(sql, params);
        return downloadInfoList;
    }
}
