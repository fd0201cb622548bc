package com.cyvano.aries.edupage.beans

/**
 * Holds one star-level work record: work counts, correction time, report ids both as one string
 * and as a list, scope name and icon, title, and H5 report link.
 */
class EduHomeStarworkData(
    val index: Int,
    val showScope: Int,
    val startLevelWorkNum: Int,
    val correctTime: Long,
    val reportIds: String,
    val showScopeName: String,
    val starLevelReportH5Url: String,
    val title: String,
    val showScopeIcon: String,
    val reportIdList: List<String>,
    val readWorkNum: Int,
    val workId: String,
)
