package com.dordenex.zscloudclass.bean

/** 暖场视频播放进度：第 recordsIndex 个视频的第 playProcess 秒 */
class CcWarmVideoPlayPoint {
    var recordsIndex: Int? = null
    var playProcess: Long? = null
}
