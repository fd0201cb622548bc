/*
 * Holds one page of LabGoodBean records and the nextId to request after it. Each record may carry
 * nested LabGoodItemBean entries in discussReportResultVoList.
 */
package com.cyvano.aries.lab.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean

class LabGoodList(val records: List<LabGoodBean>, val nextId: String) : BaseCompanyBean() {
    /**
     * Every field here and in LabGoodItemBean is a nullable var that defaults to null, so absent
     * data stays null.
     */
    class LabGoodBean {
        var discussReportResultVoList: List<LabGoodItemBean>? = null
        var title: String? = null
        var source: String? = null
        var discussIds: String? = null
        var classIds: List<Int>? = null
    }

    class LabGoodItemBean {
        var discussId: String? = null
        var comment: String? = null
        var fileUrl: String? = null
        var correctUserName: String? = null
        var departStr: String? = null
        var name: String? = null
        var imgJson: String? = null
    }
}
