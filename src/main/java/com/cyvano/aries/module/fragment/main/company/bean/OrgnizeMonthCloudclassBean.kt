package com.cyvano.aries.module.fragment.main.company.bean

/**
 * A cloud classroom of the month. classRoomType 2 has an address besides the scene; status 2 is not
 * started; isPlayback, isAuthority and isTea are 1 for yes. mes explains why a classroom can't be
 * entered.
 */
class OrgnizeMonthCloudclassBean(
    val id: String,
    val name: String?,
    val sceneName: String?,
    val address: String?,
    val classRoomType: Int,
    val startTime: Long,
    val coachName: String?,
    val signInRate: String?,
    val isPlayback: Int,
    val status: Int,
    val isAuthority: Int,
    val isTea: Int,
    val mes: String?
)
