/*
 * Holds a warm-up playback point: the video's index and the seconds played.
 */
package com.dordenex.tcc.bean

/**
 * 温课视频播放进度：当前第几个视频、已播秒数
 */
class CcWarmVideoPlayPoint {
    var recordsIndex: Int? = null
    var playProcess: Long? = null
}
