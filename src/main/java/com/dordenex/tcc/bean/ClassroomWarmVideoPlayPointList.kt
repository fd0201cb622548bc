/*
 * Holds warm-up materials, each with a name, a classroom id that starts empty rather than null,
 * and its list of video URLs.
 */
package com.dordenex.tcc.bean

/**
 * 温课视频列表；ccWarmVideoPlayPoint 由播放进度请求补入
 */
class ClassroomWarmVideoPlayPointList {
    var records: List<WarmVideo>? = null
    var ccWarmVideoPlayPoint: CcWarmVideoPlayPoint? = null

    class WarmVideo {
        var materialsName: String? = null
        var materialsClassRoomId: String = ""
        var videoInfoList: List<VideoInfo>? = null
    }

    class VideoInfo {
        var videoUrl: String? = null
    }
}
