/*
 * Connects the study details view to StudyDetailsModel. Each request method gives the model an
 * anonymous listener that forwards the entity and message unchanged to the view, and skips the
 * call when the view is null. The presenter creates its own model, so one presenter owns one model
 * and its subscriptions. clear() only disposes the model's requests and does not release the view.
 */
package com.cyvano.aries.module.fragment.main.study.video.mvp;

import com.cyvano.aries.module.fragment.main.study.video.bean.ChapterIdea;
import com.cyvano.aries.module.fragment.main.study.video.bean.CourseInfo;
import com.cyvano.aries.module.fragment.main.study.video.bean.TeacherInfo;
import com.cyvano.aries.module.fragment.main.study.video.listener.IGetChapterListListener;
import com.cyvano.aries.module.fragment.main.study.video.listener.IGetCourseInfoListener;
import com.cyvano.aries.module.fragment.main.study.video.listener.IGetTeacherListListener;
import com.lantalio.audio.bean.ChapterInfo;
import com.lantalio.net.netr.bean.BaseEntity;

public class StudyDetailsPresenter implements StudyDetailsContract.IPresenter {

    /**
     * Created with the presenter, so clear() below reaches exactly the subscriptions started
     * through this presenter.
     */
    private StudyDetailsContract.IModel mModel = new StudyDetailsModel();
    /**
     * Set only by the constructor; every callback checks it for null before forwarding.
     */
    private StudyDetailsContract.IView mView;

    public StudyDetailsPresenter(StudyDetailsContract.IView view) {
        mView = view;
    }

    @Override
    public void getCourseInfo(String uid, String courseId) {
        mModel.getCourseInfo(new IGetCourseInfoListener() {
            @Override
            public void onCourseInfo(BaseEntity<CourseInfo> entity, String emsg) {
                if (mView != null) {
                    mView.onCourseInfo(entity, emsg);
                }
            }
        }, uid, courseId);
    }

    @Override
    public void getChapterList(String uid, String courseId) {
        mModel.getChapterList(new IGetChapterListListener() {
            @Override
            public void onChapterList(BaseEntity<ChapterInfo> entity, String emsg) {
                if (mView != null) {
                    mView.onChapterList(entity, emsg);
                }
            }
        }, uid, courseId);
    }

    /**
     * Results arrive through the same onChapterList callback as getChapterList, so the view cannot
     * tell the two requests apart from the callback alone.
     */
    @Override
    public void getChapterInfoByIdsForApp(String uid, String classIds, String chapterIds) {
        mModel.getChapterInfoByIdsForApp(new IGetChapterListListener() {
            @Override
            public void onChapterList(BaseEntity<ChapterInfo> entity, String emsg) {
                if (mView != null) {
                    mView.onChapterList(entity, emsg);
                }
            }
        }, uid, classIds, chapterIds);
    }

    /**
     * courseId is final so the listener can capture it. The view then receives the course id
     * alongside the teacher list, because the model's callback carries no id.
     */
    @Override
    public void getTeacherList(String uid, final String courseId) {
        mModel.getTeacherList(new IGetTeacherListListener() {
            @Override
            public void onTeacherList(BaseEntity<TeacherInfo> entity, String emsg) {
                if (mView != null) {
                    mView.onTeacherList(entity, emsg,courseId);
                }
            }
        }, uid, courseId);
    }

    @Override
    public void queryLessonIdeaNum(String uid, final String courseId, String recruitId, String classId, String lessonIds) {
        mModel.queryLessonIdeaNum(new IGetLessonIdeaNumListener() {
            @Override
            public void onLessonIdeaNum(BaseEntity<ChapterIdea> entity, String emsg) {
                if (mView != null) {
                    mView.onLessonIdeaNum(entity, emsg);
                }
            }
        }, uid, courseId, recruitId, classId, lessonIds);
    }

    /**
     * Disposes the model's pending subscribers but keeps mView, so new requests can still be made
     * afterwards.
     */
    @Override
    public void clear() {
        mModel.clear();
    }
}
