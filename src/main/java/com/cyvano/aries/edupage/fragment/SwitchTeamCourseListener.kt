/*
 * Builds statistics counts for a selected team course and fills section 10004. A TOAST status
 * shows the server message instead.
 */
package com.cyvano.aries.edupage.fragment

import android.widget.Toast
import com.aries.common.bean.meetcircle.OrganizeCourseList
import com.aries.common.bean.meetcircle.OrganizeStatisticsNum
import com.aries.common.service.OnResultListener
import com.aries.common.util.ToastUtils
import com.lantalio.net.netr.bean.BaseEntity

class SwitchTeamCourseListener(private val organizeCourseInfo: OrganizeCourseList.OrganizeCourseInfo, private val fragment: EduHomeOrganizeFragment) :
    OnResultListener<Any> {
    override fun onResult(baseEntity: BaseEntity<Any>) {
        if (baseEntity.rt != null && "SUCCESS" == baseEntity.status) {
            // The untyped rt is cast to a map and handed to OrganizeStatisticsNum to build the
            // counts.
            val organizeStatisticsNum =
                OrganizeStatisticsNum(baseEntity.rt as MutableMap<*, *>?)
            // The course name comes from the course info passed in, not from the response.
            organizeStatisticsNum.courseName = organizeCourseInfo.courseName
            fragment.fillDataBySectionType(organizeStatisticsNum, 10004)
        } else if ("TOAST" == baseEntity.status) {
            ToastUtils.show(fragment.activity, baseEntity.message, Toast.LENGTH_SHORT)
        }
    }
}
