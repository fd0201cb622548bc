/*
 * Stores a fetched produce list on a shared compose bean. Once the bean reports isComposed, it
 * labels the months for the given time and refreshes the fragment item keyed 20101 in place.
 */
package com.cyvano.aries.edupage.fragment

import com.aries.common.bean.meetcircle.OrganizeProduceComposeBean
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.aries.common.service.OnResult3Listener

class CzbgProduceListListener (private val organizeProduceComposeBean: OrganizeProduceComposeBean, private val fragment: EduHomeOrganizeFragment, private val time: Long) :
    OnResult3Listener<OrganizeProduceList>() {
    override fun onSuccess(t: OrganizeProduceList?) {
        organizeProduceComposeBean!!.organizeProduceList = t
        if (organizeProduceComposeBean.isComposed) {
            // Month labels come from the time passed in at construction, not from the current
            // clock.
            organizeProduceComposeBean.timeStrArray = fragment.getMonthStrArray(time)
            fragment.notifyItemChanged(20101, organizeProduceComposeBean)
        }
    }
}
