package com.aries.chat.model

/** The questionnaires of a classroom. */
class QuestionnareListData {
    var result: List<QuestionnareListBean> = emptyList()
}
