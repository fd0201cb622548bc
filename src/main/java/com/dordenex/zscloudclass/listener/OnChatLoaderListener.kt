/*
 * A single callback with no arguments, so implementers learn only that a send completed.
 */
package com.dordenex.zscloudclass.listener

/**
 * 聊天室消息发送结果
 */
interface OnChatLoaderListener {
    fun onMessageSendSuccess()
}
