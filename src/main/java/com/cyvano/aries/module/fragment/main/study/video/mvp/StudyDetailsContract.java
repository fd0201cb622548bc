package com.cyvano.aries.module.fragment.main.study.video.mvp;

import com.cyvano.aries.module.fragment.main.study.video.bean.ChapterIdea;
import com.cyvano.aries.module.fragment.main.study.video.bean.CourseInfo;
import com.cyvano.aries.module.fragment.main.study.video.bean.TeacherInfo;
import com.cyvano.aries.module.fragment.main.study.video.listener.IGetChapterListListener;
import com.cyvano.aries.module.fragment.main.study.video.listener.IGetCourseInfoListener;
import com.cyvano.aries.module.fragment.main.study.video.listener.IGetTeacherListListener;
import com.lantalio.audio.bean.ChapterInfo;
import com.lantalio.net.netr.bean.BaseEntity;

/**
 * 课程详情相关，契约类
 */

public interface StudyDetailsContract {

    /**
     * Callbacks the screen receives. On success emsg is "" and data is the server entity. On
     * failure emsg is non-empty ("error" when no message came back). Data is then null or the last
     * cached entity.
     */
    interface IView {
        /**
         * 课程信息回调
         *
         * @param data
         * @param emsg
         */
        void onCourseInfo(BaseEntity<CourseInfo> data, String emsg);

        /**
         * 章节列表回调
         *
         * @param data
         * @param emsg
         */
        void onChapterList(BaseEntity<ChapterInfo> data, String emsg);

        /**
         * 邀请老师列表回调
         *
         * @param data
         * @param emsg
         */
        void onTeacherList(BaseEntity<TeacherInfo> data, String emsg, String courseId);

        /**
         * 查询笔记数量回调
         *
         * @param data
         * @param emsg
         */
        void onLessonIdeaNum(BaseEntity<ChapterIdea> data, String emsg);

    }

    /**
     * Screen-facing requests. Each call starts one asynchronous request, and its result arrives
     * through the matching IView callback.
     */
    interface IPresenter {
        /**
         * 获取课程信息
         *
         * @param uid
         * @param courseId
         */
        void getCourseInfo(String uid, String courseId);

        /**
         * 获取章节列表
         *
         * @param uid
         * @param courseId
         */
        void getChapterList(String uid, String courseId);

        /**
         * 获取章节列表
         *
         * @param uid
         * @param classIds
         * @param chapterIds
         */
        void getChapterInfoByIdsForApp(String uid, String classIds, String chapterIds);

        /**
         * 邀请老师列表
         *
         * @param uid
         * @param courseId
         */
        void getTeacherList(String uid, String courseId);

        /**
         * 查询笔记数量
         *
         * @param uid
         * @param courseId
         * @param recruitId
         * @param classId
         * @param lessonIds
         */
        void queryLessonIdeaNum(String uid, String courseId, String recruitId, String classId, String lessonIds);

        /**
         * Cancels every request still in flight, so no callback reaches the screen after this.
         */
        void clear();
    }

    /**
     * Network layer. Results go to the listener passed in rather than to the view, which keeps
     * this layer free of screen references.
     */
    interface IModel {
        /**
         * 获取课程信息
         *
         * @param uid
         * @param courseId
         */
        void getCourseInfo(IGetCourseInfoListener listener, String uid, String courseId);

        /**
         * 获取章节列表
         *
         * @param uid
         * @param courseId
         */
        void getChapterList(IGetChapterListListener listener, String uid, String courseId);

        /**
         * 获取章节列表
         *
         * @param uid
         * @param classIds
         * @param chapterIds
         */
        void getChapterInfoByIdsForApp(IGetChapterListListener listener, String uid, String classIds, String chapterIds);

        /**
         * 邀请老师列表
         *
         * @param uid
         * @param courseId
         */
        void getTeacherList(IGetTeacherListListener listener, String uid, String courseId);

        /**
         * 查询笔记数量
         *
         * @param uid
         * @param courseId
         * @param recruitId
         * @param classId
         * @param lessonIds
         */
        void queryLessonIdeaNum(IGetLessonIdeaNumListener listener, String uid, String courseId, String recruitId, String classId, String lessonIds);

        /**
         * Disposes all pending subscriptions created by this model.
         */
        void clear();
    }

}
