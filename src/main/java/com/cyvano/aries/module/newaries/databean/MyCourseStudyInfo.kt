package com.cyvano.aries.module.newaries.databean

/** The user's courses: their number and study time in seconds (this week and in all). */
class MyCourseStudyInfo(val courseNum: Int?, val weekStudyTime: Int?, val totalStudyTime: Int?)
