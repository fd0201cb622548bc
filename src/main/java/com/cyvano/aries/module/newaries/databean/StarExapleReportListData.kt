package com.cyvano.aries.module.newaries.databean

import com.aries.common.bean.recommd.BaseResponseListBean

/** A page of a star example's reports (teacherWork/starLevel/reportList); nextId is the next cursor. */
class StarExapleReportListData : BaseResponseListBean<StarExapleReportListData.StarExapleReportBean>() {

    /**
     * A star (example) report: reportIntro by userName, its page reportUrl (or file fileUrl), its
     * likes (praiseNum, isLike for the current user).
     */
    class StarExapleReportBean {
        var reportId: String? = null
        var reportIntro: String? = null
        var userName: String? = null
        var reportUrl: String? = null
        var fileUrl: String? = null
        var praiseNum: Int = 0
        var isLike: Boolean = false

        fun notifyPraiseNumIncreased() {
            praiseNum++
        }

        fun notifyPraiseNumDecrement() {
            if (praiseNum > 0) praiseNum--
        }
    }
}
