package com.cyvano.aries.module.live.bean

/**
 * Where a recorded ("demand") live broadcast is now: the video (1-based sort, videoId) and the
 * progress in seconds; status 2 when the broadcast is over.
 */
class LiveDemandPosition {
    var status: Int = 0
    var videoId: Int = 0
    var videoProgress: Int = 0
    var sort: Int = 0
}
