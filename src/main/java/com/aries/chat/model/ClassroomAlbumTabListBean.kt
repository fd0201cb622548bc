package com.aries.chat.model

/** A tab of a classroom's album (pictures, videos, ...). */
class ClassroomAlbumTabListBean {
    var title: String? = null
}
