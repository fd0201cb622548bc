/*
 * Passes the whiteboard message payload as a possibly null string.
 */
package com.dordenex.tcc.listener

/**
 * 白板聊天室消息；与 OnMessageListChangeListener 一起实现时才会收到
 */
interface OnWhiteBoardMessageChangeListener {
    fun onWhiteBoardMessageReceive(data: String?)
}
