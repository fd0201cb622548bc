package com.cyvano.aries.module.fragment.main.study.video.video

/** Log tag of the study video screens (course notes). */
const val TAG = "StudyVideo"
