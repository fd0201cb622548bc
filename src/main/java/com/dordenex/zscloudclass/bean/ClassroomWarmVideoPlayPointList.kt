package com.dordenex.zscloudclass.bean

/** 暖场视频列表，ccWarmVideoPlayPoint 由进度接口填入 */
class ClassroomWarmVideoPlayPointList {
    var records: List<WarmVideo>? = null
    var ccWarmVideoPlayPoint: CcWarmVideoPlayPoint? = null

    class WarmVideo {
        var materialsName: String? = null
        var materialsClassRoomId: String = ""
        var videoInfoList: List<VideoUrlInfo>? = null
    }

    class VideoUrlInfo {
        var videoUrl: String? = null
    }
}
