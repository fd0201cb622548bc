package com.dordenex.tcc.bean

import org.json.JSONObject

/**
 * 课堂群组指令消息（由 CloudClassGroupMessage 转换）
 */
data class CloudClassMessageBean(
    val module: String,
    val msgType: Int,
    val user: User,
    val data: JSONObject?,
    val receiverUids: String,
    val targetUIds: String?
) {
    data class User(
        val id: String,
        val name: String?,
        val portrait: String?,
        val userId: Int,
        val userRole: Int,
        val remark: String,
        /** 旁听（嘉宾）身份 */
        val guestRole: Boolean
    ) {
        /** 老师直播发布身份 */
        var teacherPublishRole: Boolean = false
    }
}
