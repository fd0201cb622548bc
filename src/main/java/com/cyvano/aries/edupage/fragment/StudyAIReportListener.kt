/*
 * Receives an AI report wrapper and, when it holds data, attaches the label and time-frame arrays
 * captured at construction. It then updates item 30105 in the fragment.
 */
package com.cyvano.aries.edupage.fragment

import com.aries.common.bean.meetcircle.OrganizeAIReportWrapper
import com.aries.common.service.OnResult3Listener

class StudyAIReportListener (private val timeStrArray: Array<String>, private val timeFrameArray: LongArray, private val fragment: EduHomeOrganizeFragment) :
    OnResult3Listener<OrganizeAIReportWrapper?>() {
    override fun onSuccess(organizeAIReportWrapper: OrganizeAIReportWrapper?) {
        val organizeAIReportData = organizeAIReportWrapper?.ret
        // A null wrapper or a null ret leaves the item unchanged.
        if (organizeAIReportData != null) {
            organizeAIReportData.timeStrArray = timeStrArray
            organizeAIReportData.timeFrameArray = timeFrameArray
            fragment.notifyItemChanged(30105, organizeAIReportData)
        }
    }

    /**
     * Failures leave the current item on screen untouched.
     */
    override fun onError() {
    }
}
