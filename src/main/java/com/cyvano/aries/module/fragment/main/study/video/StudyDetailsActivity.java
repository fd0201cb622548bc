/*
 * Resolves the course, recruit and class ids from the launching intent in initData. initView then
 * fires the course-info, chapter and, optionally, teacher requests through StudyDetailsPresenter.
 * The presenter answers through the StudyDetailsContract.IView callbacks, each filling its own
 * view. onChapterList also joins the lesson ids and, after a clean load, asks for the note count
 * that onLessonIdeaNum shows.
 */
package com.cyvano.aries.module.fragment.main.study.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.common.base.BaseActivity;
import com.aries.common.manager.AManager;
import com.aries.common.manager.UserManager;
import com.aries.common.widget.TitleView;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.study.bean.CourseList;
import com.cyvano.aries.module.fragment.main.study.video.bean.ChapterIdea;
import com.cyvano.aries.module.fragment.main.study.video.bean.CourseInfo;
import com.cyvano.aries.module.fragment.main.study.video.bean.TeacherInfo;
import com.cyvano.aries.module.fragment.main.study.video.mvp.StudyDetailsContract;
import com.cyvano.aries.module.fragment.main.study.video.mvp.StudyDetailsPresenter;
import com.lantalio.audio.bean.ChapterInfo;
import com.lantalio.net.netr.bean.BaseEntity;

/**
 * The course details (study) screen. Callers open it with a course card ("courseInfo") or a
 * course id ("courseId"). It shows the course, its chapters, its teachers (unless "hideTeacher")
 * and the count of the course's notes, through StudyDetailsPresenter; a tap on a chapter plays its video.
 */
public class StudyDetailsActivity extends BaseActivity implements StudyDetailsContract.IView {

    public static void startAction(Context context, CourseList.RT.CourseRT courseInfo) {
        Intent intent = new Intent(context, StudyDetailsActivity.class);
        intent.putExtra("courseInfo", courseInfo);
        context.startActivity(intent);
    }

    /**
     * Passes only the id, so initData finds no card and takes mCourseId from this extra; the class
     * id then resolves to "" and the title to null.
     */
    public static void startAction(Context context, String courseId) {
        Intent intent = new Intent(context, StudyDetailsActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    /**
     * Opens a course of a class: courseName, courseId and classId, its type and video count, and
     * whether it is opened from the teaching list.
     */
    public static void startActionEnsureVideoOrDocument(Context context, String courseName, String courseId, String classId,
                                                        int courseType, int videoCount, boolean isTeach) {
        // courseName becomes the screen title in initView; courseId and classId are read in
        // initData, since no card extra is present.
        Intent intent = new Intent(context, StudyDetailsActivity.class);
        intent.putExtra("courseName", courseName);
        intent.putExtra("courseId", courseId);
        intent.putExtra("classId", classId);
        intent.putExtra("courseType", courseType);
        intent.putExtra("videoCount", videoCount);
        intent.putExtra("isTeach", isTeach);
        context.startActivity(intent);
    }

    protected StudyDetailsPresenter mPresenter;
    private String mCourseId;
    private String mRecruitId;
    protected String mClassId;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_study_details;
    }

    @Override
    protected void initData() {
        // getSerializableExtra gives null when the screen was opened by id, and each id below then
        // falls back to its string extra.
        CourseList.RT.CourseRT courseInfo = (CourseList.RT.CourseRT) getIntent().getSerializableExtra("courseInfo");
        mCourseId = courseInfo != null ? courseInfo.courseId : getIntent().getStringExtra("courseId");
        // The requests take no null parameter (a null field fails the request).
        mRecruitId = courseInfo != null && courseInfo.recruitId != null ? courseInfo.recruitId : "";
        mClassId = courseInfo != null ? courseInfo.classId : getIntent().getStringExtra("classId");
        // Only the card or startActionEnsureVideoOrDocument supplies a class id; otherwise it
        // becomes "", so queryLessonIdeaNum later gets an empty class rather than null.
        if (mClassId == null) mClassId = "";
        mPresenter = new StudyDetailsPresenter(this);
    }

    @Override
    protected void initView() {
        ((TitleView) findViewById(R.id.common_title_view)).setTitle(getIntent().getStringExtra("courseName"));
        String uid = UserManager.getInstance().getUid();
        mPresenter.getCourseInfo(uid, mCourseId);
        mPresenter.getChapterList(uid, mCourseId);
        // None of the startAction methods here puts "hideTeacher", so with them it defaults to
        // false and the teacher list is requested.
        if (!getIntent().getBooleanExtra("hideTeacher", false)) {
            mPresenter.getTeacherList(uid, mCourseId);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onCourseInfo(BaseEntity<CourseInfo> data, String emsg) {
        // Putting the literal first lets a null status fail the check instead of throwing; a
        // failed reply leaves the name view untouched.
        if (data != null && data.rt != null && "SUCCESS".equals(data.status)) {
            ((TextView) findViewById(R.id.tv_course_name)).setText(data.rt.courseName);
        }
    }

    /** A failed request may still bring the last cached chapters (emsg then tells the error). */
    @Override
    public void onChapterList(BaseEntity<ChapterInfo> data, String emsg) {
        // Unlike onCourseInfo, there is no status check here: any delivered chapters are drawn,
        // and only missing data returns early.
        if (data == null || data.rt == null || data.rt.courses == null) return;
        LinearLayout chapters = findViewById(R.id.ll_chapters);
        // Clears earlier rows so that a repeated delivery replaces the list instead of adding to
        // it.
        chapters.removeAllViews();
        StringBuilder lessonIds = new StringBuilder();
        for (ChapterInfo.CoursesBean bean : data.rt.courses) {
            TextView tv = new TextView(this);
            tv.setText(bean.title);
            // The lambda captures this bean, so each row starts the class video player with its
            // own title and videoId plus mCourseId.
            tv.setOnClickListener(v -> AManager.getInstance().startClassVideoPlayActivity(this, null, bean.title, bean.videoId, mCourseId, null));
            chapters.addView(tv);
            // Joins the video ids with commas: ids 11, 12, 13 give "11,12,13", and an empty
            // courses list leaves the text empty.
            if (lessonIds.length() > 0) lessonIds.append(",");
            lessonIds.append(bean.videoId);
        }
        // Counts are asked for only after a load with no error message and a known course id, so
        // cached chapters delivered with an error trigger no follow-up.
        if (TextUtils.isEmpty(emsg) && mCourseId != null) {
            mPresenter.queryLessonIdeaNum(UserManager.getInstance().getUid(), mCourseId, mRecruitId, mClassId, lessonIds.toString());
        }
    }

    @Override
    public void onTeacherList(BaseEntity<TeacherInfo> data, String emsg, String courseId) {
        // Returns without touching the view when the reply or its teacher list is missing;
        // otherwise the rows are rebuilt, one name per row.
        if (data == null || data.rt == null || data.rt.teachers == null) return;
        LinearLayout teachers = findViewById(R.id.ll_teachers);
        teachers.removeAllViews();
        for (TeacherInfo.Teacher teacher : data.rt.teachers) {
            TextView tv = new TextView(this);
            tv.setText(teacher.teacherName);
            teachers.addView(tv);
        }
    }

    @Override
    public void onLessonIdeaNum(BaseEntity<ChapterIdea> data, String emsg) {
        // Shows the count followed by the literal suffix; for example, an ideaNum of 5 gives
        // "5条笔记".
        if (data != null && data.rt != null && "SUCCESS".equals(data.status)) {
            ((TextView) findViewById(R.id.tv_idea_num)).setText(data.rt.ideaNum + "条笔记");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.clear();
    }
}
