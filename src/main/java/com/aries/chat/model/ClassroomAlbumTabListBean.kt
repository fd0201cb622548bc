package com.aries.chat.model

/** A tab of a classroom's album: [type] 0 pictures, else videos. */
class ClassroomAlbumTabListBean {
    var title: String = ""
    var type: Int = 0
    var album_id: String = ""
}
