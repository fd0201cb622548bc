package com.cyvano.aries.module.study.activity;

import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity;

/**
 * 课程学习: the study screen of the course "courseId" (extras also isFromOffline, isFromCompany), opened by the
 * start page's ad and banner routing and the schoolbag's course rows; it shows the course as the course details do.
 */
public class CourseStudyActivity extends StudyDetailsActivity {
}
