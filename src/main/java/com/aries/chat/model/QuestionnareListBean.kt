package com.aries.chat.model

/** A questionnaire card of a classroom. */
class QuestionnareListBean {
    var id: String = ""
}
