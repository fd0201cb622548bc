package com.aries.common.bean

/** The play lines of a video. */
class ChenSuperVideoInfo(val videoInfoList: List<VideoLine>?) {
    /** One line; defaultClarity marks the line to start with. */
    class VideoLine(val lineId: String, val videoUrl: String, val defaultClarity: Boolean)
}
