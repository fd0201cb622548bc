package com.aries.common.bean

/** The videos of an entrepreneur talk. */
class ConvesationBossVideoList(val data: List<ConvesationBossVideo>) {
    /** A video: its cover, title and length (s). */
    class ConvesationBossVideo(
        val wonderVideoId: String,
        val videoCover: String? = null,
        val videotitle: String? = null,
        val videoDuration: Int = 0
    )
}
