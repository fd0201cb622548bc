/*
 * Unwraps a nested response: homeworkUserListDto holds a LabKsInfo, and its list holds the
 * LabKsBean rows.
 */
package com.cyvano.aries.lab.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean

class LabKsList(val homeworkUserListDto: LabKsInfo) : BaseCompanyBean() {
    class LabKsInfo(val list: List<LabKsBean>) {
        /**
         * All properties are read-only vals; the three time values are Long, while answerScore and
         * homeworkScore are Strings.
         */
        class LabKsBean(
                val title: String,
                val status: Int,
                val submitOption: Int,
                val isShowScore: Int,
                val examDateStatus: Int,
                val answerScore: String,
                val homeworkScore: String,
                val startTime: Long,
                val endTime: Long,
                val homeworkEndDate: Long,
                val homeworkId: String,
                val paperId: Int,
                val courseId: String,
                val classId: String,
                val className: String)
    }
}
