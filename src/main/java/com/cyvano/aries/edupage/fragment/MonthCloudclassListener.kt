/*
 * Handles a month's cloud-class result by stamping it with the requested month and its labels,
 * then filling section 20104. On error, that section is removed from the fragment.
 */
package com.cyvano.aries.edupage.fragment

import com.aries.common.service.OnResult3Listener
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeMonthCloudclassListData

class MonthCloudclassListener (private val monthDate: Long, private val fragment: EduHomeOrganizeFragment) : OnResult3Listener<OrgnizeMonthCloudclassListData>() {
    override fun onSuccess(t: OrgnizeMonthCloudclassListData) {
        t!!.currentMonthDate = monthDate
        t.timeStrArray = fragment.getMonthStrArray(monthDate)
        fragment.fillDataBySectionType(t, 20104)
    }

    override fun onError() {
        fragment.removeDataBySectionType(20104)
    }
}
