package com.dordenex.zscloudclass.bean

/** 课堂信令消息（CloudClassGroupMessage 的内容） */
data class CloudClassMessageBean(
    val module: String,
    val msgType: Int,
    val user: User,
    val data: String?,
    val receiverUids: String,
    val targetUIds: String?
) {
    data class User(
        var id: String?,
        var name: String?,
        var portrait: String?,
        var userId: Int,
        var userRole: Int,
        var roleName: String = "",
        var guestRole: Boolean = false,
        var teacherPublishRole: Boolean = false
    )
}
