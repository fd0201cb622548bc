package com.aries.common.bean

/** An album group of pictures. */
class AlbumeBean {
    var list: MutableList<AlbumeBeanItem>? = null

    class AlbumeBeanItem {
        var name: String? = null
        var desc: String? = null
        var thumbnail: String? = null
        var url: String = ""
        var createTime: Long = 0
    }
}
