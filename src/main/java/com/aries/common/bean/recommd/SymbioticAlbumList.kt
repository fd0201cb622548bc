/*
 * Holds a list response of album entries with a title and record total; each entry converts into
 * an AlbumeBean.AlbumeBeanItem.
 */
package com.aries.common.bean.recommd

import com.aries.common.bean.AlbumeBean
import java.io.Serializable

class SymbioticAlbumList: BaseResponseListBean<SymbioticAlbumList.SymbioticAlbumBean>() {
    /** The title of the section, and how many pictures there are in all. */
    var moduleName: String? = null
    var totalRecords: Int = 0
    class SymbioticAlbumBean(val type: Int, val name: String, val url: String, val describe: String, val time: Long): Serializable {
        /**
         * Uses url for both thumbnail and url and maps describe to desc; type is not copied.
         */
        fun convertAlbumBean(): AlbumeBean.AlbumeBeanItem{
            val bean = AlbumeBean.AlbumeBeanItem()
            bean.name = name
            bean.desc = describe
            bean.thumbnail = url
            bean.url = url
            bean.createTime = time
            return bean
        }
    }
}
