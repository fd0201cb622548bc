package com.aries.chat.model

/** The album tabs of a classroom. */
class ClassroomAlbumTabListData {
    var result: List<ClassroomAlbumTabListBean>? = null
}
