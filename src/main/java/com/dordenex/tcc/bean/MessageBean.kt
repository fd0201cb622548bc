package com.dordenex.tcc.bean

/**
 * 聊天室消息行；messageType 1=图片（imageUri），其余为文本
 */
class MessageBean(
    val name: String?,
    val text: String?,
    val avatar: String?,
    val messageType: Int,
    val imageUri: String?
)
