package com.aries.common.bean.live

/** A finished live: its task id, used for the replay list. */
class PlaybackDetailInfo(val resultMap: ResultMap) {
    class ResultMap(val liveTaskId: String)
}
