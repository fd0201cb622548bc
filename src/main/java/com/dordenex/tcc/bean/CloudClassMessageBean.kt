/*
 * Carries one classroom command: module, message type, sender, receivers and targets. The text
 * payload is parsed once, at construction, into a JSONObject. A null module or user id becomes an
 * empty string, so readers need no null check.
 */
package com.dordenex.tcc.bean

import org.json.JSONException
import org.json.JSONObject

/**
 * 课堂群组指令消息（由 CloudClassGroupMessage 转换）：data 为消息里的 JSON 文本解析出的对象，
 * 空文本或非 JSON 对象时为 null
 */
class CloudClassMessageBean(
    module: String?,
    val msgType: Int,
    val user: User,
    data: String?,
    val receiverUids: String,
    val targetUIds: String?
) {
    val module: String = module ?: ""

    val data: JSONObject? = try {
        if (data.isNullOrEmpty()) null else JSONObject(data)
    } catch (e: JSONException) {
        null
    }

    override fun toString(): String =
        "CloudClassMessageBean(module=$module, msgType=$msgType, user=$user, data=$data, receiverUids=$receiverUids, targetUIds=$targetUIds)"

    class User(
        id: String?,
        val name: String?,
        val portrait: String?,
        val userId: Int,
        val userRole: Int,
        val remark: String,
        /** 旁听（嘉宾）身份 */
        val guestRole: Boolean
    ) {
        val id: String = id ?: ""

        /** 老师直播发布身份 */
        var teacherPublishRole: Boolean = false

        /**
         * Leaves out portrait, remark and both role flags, so logs show only the identity.
         */
        override fun toString(): String = "User(id=$id, name=$name, userId=$userId, userRole=$userRole)"
    }
}
