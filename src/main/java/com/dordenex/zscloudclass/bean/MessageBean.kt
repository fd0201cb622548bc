package com.dordenex.zscloudclass.bean

/** 聊天室的一条消息；messageType 1 为鼓掌（图片）消息 */
data class MessageBean(
    val name: String,
    val text: String,
    val avatar: String,
    val messageType: Int,
    val imageUri: String
)
