/*
 * Passes only the count, not the messages themselves.
 */
package com.dordenex.tcc.listener

/**
 * 聊天室消息列表变化，size 为当前消息条数
 */
interface OnMessageListChangeListener {
    fun onNotifyMessageListChange(size: Int)
}
