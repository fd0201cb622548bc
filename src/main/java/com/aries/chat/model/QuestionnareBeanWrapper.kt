package com.aries.chat.model

/** Answer of a questionnaire card query: the card is in [result]. */
class QuestionnareBeanWrapper {
    var result: QuestionnareListBean = QuestionnareListBean()
}
