/*
 * Holds the list of live playback videos, each with a URL and a name.
 */
package com.dordenex.tcc.bean

/**
 * 直播回看列表（getIntLivePlaybackList）
 */
class CCVideoInfo {
    var result: List<Video>? = null

    class Video {
        var videoUrl: String? = null
        var name: String? = null
    }
}
