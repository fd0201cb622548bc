/*
 * Parsed guest list; each guest nests exactly one VideoDate holding the cover, display title and
 * source of their video.
 */
package com.aries.common.bean

/** The guests of an entrepreneur talk. */
class ConvesationBossGuestList(val data: List<ConvesationBossGuest>) {
    class ConvesationBossGuest(
        val name: String,
        val title: String,
        val desc: String,
        val img: String,
        val videoDate: VideoDate
    ) {
        class VideoDate(val cover: String, val displayTitle: String, val videoSrc: String)
    }
}
