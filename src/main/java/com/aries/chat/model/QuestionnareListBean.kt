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
}
