/*
 * Pairs a title and type with one VideoListData page of records.
 */
package com.cyvano.aries.module.newaries.databean

data class SeniorSaidVideoList(
    var title: String,
    var type: Int,
    var tPageRecords: VideoListData
)
