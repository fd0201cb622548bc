package com.cyvano.aries.module.study.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 课程学习. Extras: courseId, isFromOffline, isFromCompany.
 * Only the entry point of this screen is in the tree (the splash screen's ad routing opens it).
 */
public class CourseStudyActivity extends AppCompatActivity {
}
