package com.aries.chat.model

/**
 * 课堂问卷（minimal version written by h12; h11 owns com.aries.chat）
 */
class QuestionnareListBean {
    /** 当前用户是否已提交 */
    var haveCommit: Boolean = false
}
