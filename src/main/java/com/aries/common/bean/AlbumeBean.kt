package com.aries.common.bean

/** An album group of pictures. */
class AlbumeBean {
    var list: MutableList<AlbumeBeanItem>? = null
    /** The day the pictures were taken (e.g. "2026年12月17日"); groups are told apart by it alone. */
    var time: String? = null

    override fun equals(other: Any?): Boolean = other is AlbumeBean && other.time == time

    override fun hashCode(): Int = time?.hashCode() ?: 0

    class AlbumeBeanItem {
        var name: String? = null
        var desc: String? = null
        var thumbnail: String? = null
        var url: String = ""
        var createTime: Long = 0
    }
}
