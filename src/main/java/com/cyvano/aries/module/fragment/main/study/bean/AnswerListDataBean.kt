package com.cyvano.aries.module.fragment.main.study.bean

/** A page of top-scored answers (individualWork/topScoreAnswerResult); nextId is the next cursor ("-1": last page). */
class AnswerListDataBean {
    var records: MutableList<AnserListBean> = mutableListOf()
    var nextId: String = "-1"

    /** An answer (comment commentId) of homework workId by uid/userName, its score and likes. */
    class AnserListBean {
        var commentId: String? = null
        var workId: String? = null
        var uid: String? = null
        var userName: String? = null
        var content: String? = null
        var score: String? = null
        var classId: String? = null
        var companyId: String? = null
        var recruitId: String? = null
        var courseId: String? = null
        var likeCount: Int = 0
        var isLike: Boolean = false

        fun notifyPraiseNumIncreased() {
            likeCount++
        }

        fun notifyPraiseNumDecrement() {
            if (likeCount > 0) likeCount--
        }
    }
}
