package com.aries.common.bean.live

import java.io.Serializable

/** A running live. */
class LiveDetailInfo(val resultMap: LiveDetail) {

    /** A stream line: URL and type (e.g. flv, m3u8), or a recorded video (videoUrl, encoded until decoded). */
    class LineBean(val liveStreamURL: String?, val liveStreamType: String, var videoUrl: String?) : Serializable {
        /** The line marked as the one to start with. */
        var defaultLine: Boolean = false
        /** liveStreamURL decoded, set before the line is played. */
        var realLiveUrl: String? = null
    }

    /**
     * playMode 1 plays liveList, 2 plays videoLiveList. An ad (adUrl, encoded) plays first for
     * adPlayTime seconds when adTag is set.
     */
    class LiveDetail(
        var liveId: String?,
        val liveTaskId: String,
        val playMode: Int,
        val liveList: MutableList<LineBean>,
        val videoLiveList: List<LineBean>,
        val adTag: Boolean,
        val adUrl: String?,
        val adPlayTime: Int
    ) : Serializable {
        /** 0 not started, 1 living, 2 ended, 3 recorded playback. */
        var liveStatus: Int = 0
    }
}
