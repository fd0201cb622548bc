package com.cyvano.aries.module.fragment.main.study.video.video

/**
 * The study video player. Only its shared playing flag is used: whether a study video is
 * playing now (read when the network comes back before progress is uploaded).
 */
class MyVideoView {
    companion object {
        @JvmStatic
        var isPlaying = false
    }
}
