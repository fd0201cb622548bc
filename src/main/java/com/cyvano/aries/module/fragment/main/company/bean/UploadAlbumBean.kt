package com.cyvano.aries.module.fragment.main.company.bean

/** Files added to an album: each with its uploaded url, type ("0" picture, "1" video) and name. */
class UploadAlbumBean {
    var albumResourceOpenDtoList: MutableList<ItemBean> = arrayListOf()

    class ItemBean {
        var url: String = ""
        var type: String = ""
        var name: String = ""
    }
}
