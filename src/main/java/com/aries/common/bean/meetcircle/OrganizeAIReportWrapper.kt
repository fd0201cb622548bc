/*
 * Holds the payload of an organisation report response. ret carries one report with its statistics
 * and the six titleV fields, all as strings, plus an integer score.
 */
package com.aries.common.bean.meetcircle

class OrganizeAIReportWrapper(val ret: OrganizeAIReportWrapper.OrganizeAIReportInfo) {
    /**
     * score is the only numeric field; every other value stays text, so anything that needs
     * numbers from it must parse them.
     */
    class OrganizeAIReportInfo(val averageStudyTime: String,
                               val averageHomeworkNum: String,
                               val coachStudentRate: String,
                               val coachByStudent: String,
                               val averageCoachTeach: String,
                               val classRoomNum: String,
                               val averageOrganizationalLearning: String,
                               val homeworkCorrectionRate: String,
                               val titleV1: String,
                               val titleV2: String,
                               val titleV3: String,
                               val titleV4: String,
                               val titleV5: String,
                               val titleV6: String,
                               val score: Int) : BaseCompanyBean()
}
