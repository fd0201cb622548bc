/*
 * Turns a leaderboard response into the week study info shown in section 10002. It tags that info
 * with the fragment's company and course ids, and adds course type and name when a specific course
 * is selected. A TOAST status shows the server message instead.
 */
package com.cyvano.aries.edupage.fragment

import android.widget.Toast
import com.aries.common.bean.meetcircle.OrganizeLeaderBoard
import com.aries.common.service.OnResultListener
import com.aries.common.util.ToastUtils
import com.lantalio.net.netr.bean.BaseEntity

class SwitchRankCourseListener(private val fragment: EduHomeOrganizeFragment) :
    OnResultListener<OrganizeLeaderBoard> {
    override fun onResult(baseEntity: BaseEntity<OrganizeLeaderBoard>?) {
        if (baseEntity?.rt != null && "SUCCESS" == baseEntity?.status) {
            val weekStudyInfo: OrganizeLeaderBoard.StudyInfo = baseEntity.rt!!.weekStudyInfo
            weekStudyInfo.companyId = fragment.saascompanyId
            weekStudyInfo.courseId = fragment.courseId
            // A courseId of "-1" skips the name lookup, so type and name stay as the server
            // returned them.
            if ("-1" != fragment.courseId) {
                // The course is looked up twice, once for each field.
                weekStudyInfo.courseType =
                    fragment.getCourseNameById(fragment.courseId)!!.courseType
                weekStudyInfo.courseName =
                    fragment.getCourseNameById(fragment.courseId)!!.courseName
            }
            fragment.fillDataBySectionType(weekStudyInfo, 10002)
        } else if (baseEntity != null && "TOAST" == baseEntity.status) {
            ToastUtils.show(fragment.activity, baseEntity.message, Toast.LENGTH_SHORT)
        }
    }
}
