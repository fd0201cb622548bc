package com.aries.common.bean.live

import java.io.Serializable

/** The replay videos of a live. */
class PlaybackListInfo(val result: List<PlaybackInfo>) {
    class PlaybackInfo(val liveStreamURL: String?, val liveStreamType: String?) : Serializable
}
