package com.dordenex.tcc.util

/**
 * TRTC 房间内本地用户 id（-1 表示未知）
 */
object TrtcUidUtil {
    @JvmStatic
    var localUid: Int = -1
}
