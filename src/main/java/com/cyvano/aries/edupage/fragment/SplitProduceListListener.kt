/*
 * Sets the produce list on the shared compose bean. When isComposed is true, it labels the months
 * from the current clock and fills section 20101, where the Czbg variant instead updates an
 * existing item for a chosen time.
 */
package com.cyvano.aries.edupage.fragment

import com.aries.common.bean.meetcircle.OrganizeProduceComposeBean
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.aries.common.service.OnResult3Listener

class SplitProduceListListener(private val organizeProduceComposeBean: OrganizeProduceComposeBean, private val fragment: EduHomeOrganizeFragment) :
    OnResult3Listener<OrganizeProduceList>() {
    override fun onSuccess(t: OrganizeProduceList?) {
        organizeProduceComposeBean!!.organizeProduceList = t
        if (organizeProduceComposeBean.isComposed) {
            organizeProduceComposeBean.timeStrArray = fragment.getMonthStrArray(System.currentTimeMillis())
            fragment.fillDataBySectionType(organizeProduceComposeBean, 20101)
        }
    }
}
