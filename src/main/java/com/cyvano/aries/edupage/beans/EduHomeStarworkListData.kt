package com.cyvano.aries.edupage.beans

import com.aries.common.bean.meetcircle.BaseCompanyBean

/**
 * Wraps one page of star-level work records with its next id and total record count.
 */
class EduHomeStarworkListData(
    val nextId:Int,
    val totalRecords:Int,
    val records:List<EduHomeStarworkData>
):BaseCompanyBean()
