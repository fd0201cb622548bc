/*
 * Runs the study-detail network requests for the presenter. Each method puts its parameters into a
 * TreeMap, gets a Flowable from StudyService through AbleClient, and runs it with a
 * PureJsonSubscriber that reports to the listener it was given. Every success passes the entity
 * with an empty message. Every failure passes a non-null message ("error" when the subscriber
 * supplies none), so an empty emsg marks success. Chapter lists and teacher lists are stored in
 * the application's ACache on success and read back on failure. All subscribers are collected in
 * one CompositeDisposable, which clear() empties.
 */
package com.cyvano.aries.module.fragment.main.study.video.mvp;

import com.aries.common.config.IPHost;
import com.cyvano.aries.AriesApplication;
import com.cyvano.aries.module.fragment.main.study.video.bean.ChapterIdea;
import com.cyvano.aries.module.fragment.main.study.video.bean.CourseInfo;
import com.cyvano.aries.module.fragment.main.study.video.bean.TeacherInfo;
import com.cyvano.aries.module.fragment.main.study.video.listener.IGetChapterListListener;
import com.cyvano.aries.module.fragment.main.study.video.listener.IGetCourseInfoListener;
import com.cyvano.aries.module.fragment.main.study.video.listener.IGetTeacherListListener;
import com.cyvano.aries.service.Host;
import com.lantalio.audio.bean.ChapterInfo;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.PrintUtil;
import com.lantalio.net.netr.AbleClient;
import com.lantalio.net.netr.bean.BaseEntity;
import com.lantalio.net.netr.subsciber.PureJsonSubscriber;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class StudyDetailsModel implements StudyDetailsContract.IModel {

    /**
     * Holds every subscriber this model starts, so clear() can dispose requests that are still
     * running. CompositeDisposable.clear() leaves it usable, so requests made after clear() are
     * tracked again.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void getCourseInfo(final IGetCourseInfoListener listener, final String uid, final String courseId) {
        // A TreeMap keeps the parameters sorted by key, for example courseId before uid.
        Map<String, String> map = new TreeMap();
        map.clear();
        map.put("uid", uid);
        map.put("courseId", courseId);
        // This call only builds the request. It is started by AbleClient.execute at the end of the
        // method, after the subscriber has been registered.
        Flowable<BaseEntity<CourseInfo>> observable = AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(StudyService.class).getCourseInfo(map);
        PrintUtil.printHashMap(map);
        PureJsonSubscriber<BaseEntity<CourseInfo>> subscriber = new PureJsonSubscriber<BaseEntity<CourseInfo>>() {
            @Override
            public void onSuccess(BaseEntity<CourseInfo> entity) {
                if (listener != null) {
                    listener.onCourseInfo(entity, "");
                }
            }

            @Override
            public void onError(String emsg) {
                if (listener != null) {
                    // A failure gives the view a null entity for course info, because nothing is
                    // cached for this request.
                    listener.onCourseInfo(null, emsg == null ? "error" : emsg);
                }
            }
        };
        // The subscriber is registered before execute so that clear() can dispose it even while
        // the request is still in flight.
        mDisposable.add(subscriber);
        AbleClient.execute(observable, subscriber);
    }

    @Override
    public void getChapterList(final IGetChapterListListener listener, final String uid, final String courseId) {
        Map<String, String> map = new TreeMap();
        map.clear();
        map.put("uid", uid);
        map.put("courseId", courseId);
        PrintUtil.printHashMap(map);
        Flowable<BaseEntity<ChapterInfo>> observable = AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(StudyService.class).getChapterList(map);
        PureJsonSubscriber<BaseEntity<ChapterInfo>> subscriber = new PureJsonSubscriber<BaseEntity<ChapterInfo>>() {
            @Override
            public void onSuccess(BaseEntity<ChapterInfo> entity) {
                if (listener != null) {
                    // The cache key joins the prefix, uid and courseId. For uid "u1" and courseId
                    // "c9" it is "getChapterListu1c9", the same key that onError reads. The write
                    // happens only when a listener is present.
                    AriesApplication.getInstance().mACache.put("getChapterList" + uid + courseId,entity);
                    listener.onChapterList(entity, "");
                }
            }

            @Override
            public void onError(String emsg) {
                if (listener != null) {
                    // On failure the list last cached for the same uid and courseId is passed on
                    // together with the error message. Callers must therefore test emsg, not
                    // whether the entity is non-null, to tell success from failure.
                    BaseEntity aCache = (BaseEntity) AriesApplication.getInstance().mACache.getAsObject("getChapterList" + uid + courseId);
                    listener.onChapterList(aCache, emsg == null ? "error" : emsg);
                }
            }
        };
        mDisposable.add(subscriber);
        AbleClient.execute(observable, subscriber);
    }

    @Override
    public void getChapterInfoByIdsForApp(final IGetChapterListListener listener, String uid, String classIds, String chapterIds) {
        Map<String, String> map = new TreeMap();
        map.put("uid", uid);
        map.put("classIds", classIds);
        map.put("chapterIds", chapterIds);
        PrintUtil.printHashMap(map);
        Flowable<BaseEntity<ChapterInfo>> observable = AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(StudyService.class).getChapterInfoByIdsForApp(map);
        PureJsonSubscriber<BaseEntity<ChapterInfo>> subscriber = new PureJsonSubscriber<BaseEntity<ChapterInfo>>() {
            @Override
            public void onSuccess(BaseEntity<ChapterInfo> entity) {
                if (listener != null) {
                    listener.onChapterList(entity, "");
                }
            }

            @Override
            public void onError(String emsg) {
                if (listener != null) {
                    listener.onChapterList(null, emsg == null ? "error" : emsg);
                }
            }
        };
        mDisposable.add(subscriber);
        AbleClient.execute(observable, subscriber);
    }

    @Override
    public void getTeacherList(final IGetTeacherListListener listener, final String uid,final String courseId) {
        Map<String, String> map = new TreeMap();
        map.clear();
        map.put("uid", uid);
        map.put("courseId", courseId);
        PrintUtil.printHashMap(map);
        Flowable<BaseEntity<TeacherInfo>> observable = AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(StudyService.class).getTeacherList(map);
        PureJsonSubscriber<BaseEntity<TeacherInfo>> subscriber = new PureJsonSubscriber<BaseEntity<TeacherInfo>>() {
            @Override
            public void onSuccess(BaseEntity<TeacherInfo> entity) {
                if (listener != null) {
                    // Logs "true" or "false" for whether a directory named ACache exists under the
                    // app's cache directory. The result has no effect on the callback.
                    LogCatUtil.DLog("PureJsonSubscriber", new File(AriesApplication.getInstance().getApplication().getCacheDir().getAbsolutePath(), "ACache").exists()+"");
                    // The cache key is "getTeacherList" + uid + courseId, the same key that
                    // onError reads below.
                    AriesApplication.getInstance().mACache.put("getTeacherList" + uid + courseId,entity);
                    listener.onTeacherList(entity, "");
                }
            }

            @Override
            public void onError(String emsg) {
                if (listener != null) {
                    // The cached teacher list for this uid and courseId is handed over with the
                    // error message. This mirrors the chapter-list fallback.
                    BaseEntity asObject = (BaseEntity) AriesApplication.getInstance().mACache.getAsObject("getTeacherList" + uid + courseId);
                    listener.onTeacherList(asObject, emsg == null ? "error" : emsg);
                }
            }
        };
        mDisposable.add(subscriber);
        AbleClient.execute(observable, subscriber);
    }

    @Override
    public void queryLessonIdeaNum(final IGetLessonIdeaNumListener listener, String uid, String courseId, String recruitId, String classId, String lessonIds) {
        Map<String, String> map = new TreeMap();
        map.clear();
        map.put("uid", uid);
        map.put("courseId", courseId);
        map.put("recruitId", recruitId);
        map.put("classId", classId);
        map.put("lessonIds", lessonIds);
        PrintUtil.printHashMap(map);
        Flowable<BaseEntity<ChapterIdea>> observable = AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(StudyService.class).queryLessonIdeaNum(map);
        PureJsonSubscriber<BaseEntity<ChapterIdea>> subscriber = new PureJsonSubscriber<BaseEntity<ChapterIdea>>() {
            @Override
            public void onSuccess(BaseEntity<ChapterIdea> entity) {
                if (listener != null) {
                    listener.onLessonIdeaNum(entity, "");
                }
            }

            @Override
            public void onError(String emsg) {
                if (listener != null) {
                    listener.onLessonIdeaNum(null, emsg == null ? "error" : emsg);
                }
            }
        };
        mDisposable.add(subscriber);
        AbleClient.execute(observable, subscriber);
    }

    @Override
    public void clear() {
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }
}
