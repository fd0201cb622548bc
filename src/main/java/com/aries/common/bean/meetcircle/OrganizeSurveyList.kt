/*
 * Gives BaseResponseListBean's records the type OrganizeSurveyBean, so survey paging reuses the
 * inherited nextId cursor.
 */
package com.aries.common.bean.meetcircle

import com.aries.common.bean.recommd.BaseResponseListBean

/** A page of company surveys. */
class OrganizeSurveyList : BaseResponseListBean<OrganizeSurveyList.OrganizeSurveyBean>() {
    class OrganizeSurveyBean(val title: String, val cover: String, val updateTime: Long, val qrCodeUrl: String?)
}
