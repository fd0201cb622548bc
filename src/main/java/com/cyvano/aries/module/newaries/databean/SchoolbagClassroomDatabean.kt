/*
 * Holds one classroom schedule entry, with start and end times, status flags, live settings,
 * column data and a LoginResult.User for the coach.
 */
package com.cyvano.aries.module.newaries.databean

import com.cyvano.aries.module.login.bean.LoginResult

/**
 * Only remindType is a var, so it is the one field callers can change after parsing; every other
 * value stays as received.
 */
class SchoolbagClassroomDatabean(
    val id: String,
    val name: String,
    val startTime: Long,
    val endTime: Long,
    val address: String,
    val time: String,
    val classId: String,
    val remark: String,
    val status: Int,
    val liveStatus: Int,
    val isDelete: Int,
    val isTeacher: Int,
    val createTime: Long,
    val fileUrl: String,
    var remindType: Int,
    val classRoomId: String,
    val groupId: String,
    val courseId: String,
    val courseType: String,
    val icon: String,
    val color: String,
    val companyName: String,
    val liveName: String,
    val columnOpenDto: LiveColumnData,
    val liveId: String,
    val classRoomType: Int,
    val liveType: Int,
    val interactiveLiveBusinessType: String,
    val coachUserInfo: LoginResult.User
) {
}
