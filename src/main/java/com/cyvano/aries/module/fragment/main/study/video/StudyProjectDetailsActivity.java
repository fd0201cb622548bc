package com.cyvano.aries.module.fragment.main.study.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.aries.common.manager.UserManager;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.study.bottomsheet.TextNoteFragment;
import com.lantalio.audio.bean.ChapterInfo;
import com.lantalio.net.netr.bean.BaseEntity;

/**
 * The project knowledge-point study screen: plays the given chapters (comma-joined ids) for a
 * class and a student project (or task) id, as the course details screen plays a course's chapters.
 * A long press on a chapter opens the note sheet for it.
 */
public class StudyProjectDetailsActivity extends StudyDetailsActivity {

    /** The student project (task) being studied; notes written meanwhile are filed under it. */
    public static int taskId;

    public static void startAction(Context context, String chapterIds, String classId, int stuProId) {
        Intent intent = new Intent(context, StudyProjectDetailsActivity.class);
        intent.putExtra("chapterIds", chapterIds);
        intent.putExtra("classId", classId);
        intent.putExtra("stuProId", stuProId);
        taskId = stuProId;
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mPresenter.getChapterInfoByIdsForApp(UserManager.getInstance().getUid(), mClassId, getIntent().getStringExtra("chapterIds"));
    }

    @Override
    public void onChapterList(BaseEntity<ChapterInfo> data, String emsg) {
        super.onChapterList(data, emsg);
        LinearLayout chapters = findViewById(R.id.ll_chapters);
        for (int i = 0; i < chapters.getChildCount(); i++) {
            ChapterInfo.CoursesBean bean = data.rt.courses.get(i);
            chapters.getChildAt(i).setOnLongClickListener(v -> {
                Bundle args = new Bundle();
                args.putString("chapterName", bean.title);
                args.putString("courseId", bean.courseId);
                args.putString("lessonId", bean.videoId);
                args.putLong("locationTime", 0L);
                args.putString("classId", mClassId);
                taskId = getIntent().getIntExtra("stuProId", taskId);
                TextNoteFragment note = new TextNoteFragment();
                note.setArguments(args);
                note.show(getSupportFragmentManager(), "textNote");
                return true;
            });
        }
    }
}
