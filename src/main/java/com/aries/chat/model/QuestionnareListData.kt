package com.aries.chat.model

/**
 * 课堂问卷列表（minimal version written by h12 for the tcc classroom; h11 owns com.aries.chat）
 */
class QuestionnareListData {
    var result: List<QuestionnareListBean> = emptyList()
}
