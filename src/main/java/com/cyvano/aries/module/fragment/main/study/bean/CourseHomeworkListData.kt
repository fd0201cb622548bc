package com.cyvano.aries.module.fragment.main.study.bean

/** A course's star-level homework (individualWork/starLevelHomeworkListV2). */
class CourseHomeworkListData
