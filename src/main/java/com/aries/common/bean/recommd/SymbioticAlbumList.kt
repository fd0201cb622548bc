package com.aries.common.bean.recommd

import com.aries.common.bean.AlbumeBean
import java.io.Serializable

class SymbioticAlbumList: BaseResponseListBean<SymbioticAlbumList.SymbioticAlbumBean>() {
    /** The title of the section. */
    var moduleName: String? = null
    class SymbioticAlbumBean(val type: Int, val name: String, val url: String, val describe: String, val time: Long): Serializable {
        fun convertAlbumBean(): AlbumeBean.AlbumeBeanItem{
            val bean = AlbumeBean.AlbumeBeanItem()
            bean.name = name
            bean.desc = describe
            // The one url fills both thumbnail and url, and type is not carried over to the album
            // item.
            bean.thumbnail = url
            bean.url = url
            bean.createTime = time
            return bean
        }
    }
}
