/*
 * Writes fetched produce statistics into a compose bean that other listeners share. When
 * isComposed is true, it sets month labels derived from the constructor's time and asks the
 * fragment to update the existing item of type 20101.
 */
package com.cyvano.aries.edupage.fragment

import com.aries.common.bean.meetcircle.OrganizeProduceComposeBean
import com.aries.common.bean.meetcircle.OrganizeProduceStatisticsList
import com.aries.common.service.OnResult3Listener

class CzbgProduceStatisticsListener(private val organizeProduceComposeBean: OrganizeProduceComposeBean, private val fragment: EduHomeOrganizeFragment, private val time: Long) :
    OnResult3Listener<OrganizeProduceStatisticsList>() {
    override fun onSuccess(t: OrganizeProduceStatisticsList?) {
        organizeProduceComposeBean!!.organizeProduceStatisticsList = t
        if (organizeProduceComposeBean.isComposed) {
            organizeProduceComposeBean.timeStrArray = fragment.getMonthStrArray(time)
            fragment.notifyItemChanged(20101, organizeProduceComposeBean)
        }
    }
}
