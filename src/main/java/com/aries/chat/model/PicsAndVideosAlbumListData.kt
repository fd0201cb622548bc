package com.aries.chat.model

/** A page of a classroom album's pictures or videos. */
class PicsAndVideosAlbumListData {
    var records: MutableList<PicsAndVideosAlbumBean>? = null
}
