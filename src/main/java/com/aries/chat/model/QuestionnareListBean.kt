package com.aries.chat.model

/** A questionnaire card of a classroom. */
class QuestionnareListBean {
    var id: String = ""
    var title: String? = null
    /** 当前用户是否已提交 */
    var haveCommit: Boolean = false
}
