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
        val userId: String?,
        val userRole: Int?,
        val groupId: String?,
        val selected: Boolean
    )
}
