/*
 * Holds video records, defaulting to empty, with a next id and record total.
 */
package com.cyvano.aries.module.newaries.databean

import tv.danmaku.ijk.media.example.bean.WonderVideoBean

data class VideoListData(
    var nextId: Int,
    var totalRecords: Int,
    var records :List<WonderVideoBean> = listOf()
)
