package com.dordenex.tcc

/**
 * 老师直播发布（演示）：由 CloudClassManager.lunchTeacherPublish 启动，与老师课堂相同
 */
open class CcTeacherPublishActivity : CloudTeacherClassroomActivity()
