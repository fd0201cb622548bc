package com.cyvano.aries.module.fragment.main.study.video;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvano.aries.module.fragment.main.study.bean.CourseList;

/**
 * The course details (study) screen. Callers open it with a course card ("courseInfo") or a
 * course id ("courseId").
 */
public class StudyDetailsActivity extends AppCompatActivity {

    public static void startAction(Context context, CourseList.RT.CourseRT courseInfo) {
        Intent intent = new Intent(context, StudyDetailsActivity.class);
        intent.putExtra("courseInfo", courseInfo);
        context.startActivity(intent);
    }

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
        Intent intent = new Intent(context, StudyDetailsActivity.class);
        intent.putExtra("courseName", courseName);
        intent.putExtra("courseId", courseId);
        intent.putExtra("classId", classId);
        intent.putExtra("courseType", courseType);
        intent.putExtra("videoCount", videoCount);
        intent.putExtra("isTeach", isTeach);
        context.startActivity(intent);
    }
}
