package com.aries.common.bean

/** The videos of an entrepreneur talk. */
class ConvesationBossVideoList(val data: List<ConvesationBossVideo>) {
    class ConvesationBossVideo(val wonderVideoId: String)
}
