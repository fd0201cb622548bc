package com.aries.chat.model

/** A questionnaire card of a classroom. */
class QuestionnareListBean {
    var id: String = ""
    var title: String? = null
    /** 2: collecting has ended. */
    var status: Int? = null
    /** The student has answered. */
    var haveCommit: Boolean = false
    var commitNum: Int = 0
    var noCommitNum: Int = 0
    var subtitle: String? = null
    var shareImg: String? = null
    var editApplyUrl: String? = null
    var doApplyUrl: String? = null
    var applyShareUrl: String? = null
    var applyStatisticsH5Url: String? = null
    @com.google.gson.annotations.SerializedName("isPublish")
    private var publish: Int = 0

    /** 0 while unpublished. */
    fun isPublish(): Int = publish
}
