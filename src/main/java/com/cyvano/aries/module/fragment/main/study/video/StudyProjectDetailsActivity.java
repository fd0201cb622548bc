package com.cyvano.aries.module.fragment.main.study.video;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The project knowledge-point study screen: plays the given chapters (comma-joined ids) for a
 * class and a student project (or task) id.
 */
public class StudyProjectDetailsActivity extends AppCompatActivity {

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
}
