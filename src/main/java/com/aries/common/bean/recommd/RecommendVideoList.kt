package com.aries.common.bean.recommd

import tv.danmaku.ijk.media.example.bean.WonderVideoBean

/** Recommended videos: a page (records, nextId -1 on the last page) or a short list (data). */
class RecommendVideoList(val data: MutableList<WonderVideoBean>) : BaseResponseListBean<WonderVideoBean>() {
    /** The title of the section. */
    var moduleName: String? = null
    /** How many videos there are in all. */
    var totalRecords: Int = 0
}
