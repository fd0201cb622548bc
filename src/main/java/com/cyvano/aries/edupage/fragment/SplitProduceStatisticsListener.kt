/*
 * Puts statistics onto the shared compose bean. If isComposed is true, month labels are built from
 * System.currentTimeMillis(), and section 20101 is filled rather than updated in place.
 */
package com.cyvano.aries.edupage.fragment

import com.aries.common.bean.meetcircle.OrganizeProduceComposeBean
import com.aries.common.bean.meetcircle.OrganizeProduceStatisticsList
import com.aries.common.service.OnResult3Listener

class SplitProduceStatisticsListener (private val organizeProduceComposeBean: OrganizeProduceComposeBean, private val fragment: EduHomeOrganizeFragment) :
    OnResult3Listener<OrganizeProduceStatisticsList>() {
    override fun onSuccess(t: OrganizeProduceStatisticsList?) {
        organizeProduceComposeBean!!.organizeProduceStatisticsList = t
        if (organizeProduceComposeBean!!.isComposed) {
            organizeProduceComposeBean.timeStrArray = fragment.getMonthStrArray(System.currentTimeMillis())
            fragment.fillDataBySectionType(organizeProduceComposeBean, 20101)
        }
    }
}
