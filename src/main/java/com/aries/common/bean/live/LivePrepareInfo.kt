package com.aries.common.bean.live

/** A live not yet started. serverTime is set from the answer's currentTime. */
class LivePrepareInfo(val livePreview: LivePreview) {
    class LivePreview {
        var serverTime: Long = 0
    }
}
