/*
 * Has only a success callback, with no failure counterpart.
 */
package com.dordenex.tcc.listener

/**
 * 聊天室消息发送结果
 */
interface OnChatLoaderListener {
    fun onMessageSendSuccess()
}
