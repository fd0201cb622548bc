/*
 * Holds a parsed list of lab projects. Each project links its sub-projects (LabTaskBean), its key
 * questions from LabQuestionList, its knowledge items from LabKnowledgeList and its course plans
 * (LabProjectPlanBean). Only LabProjectPlanBean computes anything: a display string for an
 * activity's duration.
 */
package com.cyvano.aries.lab.bean

import java.math.BigDecimal

class LabProjectList(
    val records: List<LabProjectBean>
) {
    /**
     * classId and projectPlanInfoDtos have defaults, so a project built without course data has an
     * empty classId and no plans.
     */
    class LabProjectBean(
        // 项目
        val projectId: String,//项目id
        val projectName: String,//项目名称
        val schoolbagImg: String,//项目封面图
        val className: String,//所属班级名称
        val taskVoList: List<LabTaskBean>,//子项目列表
        val keyQuestionCount: Int,//子项目内核心问题总数
        val keyQuestionList: List<LabQuestionList.LabQuestionBean.KeyQuestionBean>,//子项目内核心问题列表
        val knowCount: Int,//子任务知识点总数
        val knowTime: Int,//项目知识点时间总数
        val knowledgeCenterVideoV2VoList: List<LabKnowledgeList.LabKnowledgeBean>,//项目知识点二期数据
        // 课程
        val classId: String = "",//课程id
        val projectPlanInfoDtos: List<LabProjectPlanBean> = emptyList(),//课程信息
    )

    /**
     * Unlike in LabProjectBean, keyQuestionCount and knowTime are Strings here. projectName and
     * className are mutable and can be replaced after construction.
     */
    class LabTaskBean(
        val title: String,//子项目名称
        val keyQuestionCount: String,//核心问题个数
        val keyQuestionList: List<LabQuestionList.LabQuestionBean.KeyQuestionBean>,//核心问题列表
        val workQuestionList: List<LabQuestionList.LabQuestionBean.KeyQuestionBean>,//任务描述列表
        val knowCount: Int,//知识点总数
        val strategyCount: Int,//推荐知识点数
        val id: String,//子项目id
        val knowTime: String,//知识点总时间
        val knowledgeCenterVideoV2VoList: List<LabKnowledgeList.LabKnowledgeBean>,//子项目知识点二期数据
        val projectId: String,//项目id
        val classId: String,//课程id
        var projectName: String,//项目名称
        var className: String,//班级名称
    )

    class LabProjectPlanBean(
        val activityName: String,//活动名称
        val startTime: String,//开始时间
        val activityTime: String,//活动时长
        val timeType: String,//活动时长类型
        val speakerNames: String,//主讲老师
        val deputySpeakerNames: String,//助讲老师
        val classRoomId: String,//教室
    ) {
        // 活动时长加上按 timeType 对应的单位
        val timeStr: String get() {
            // BigDecimal throws NumberFormatException for a non-numeric activityTime.
            // stripTrailingZeros with toPlainString turns "1.50" into "1.5" and "100" into "100"
            // rather than "1E+2".
            val time = BigDecimal(activityTime).stripTrailingZeros().toPlainString()
            when (timeType) {
                "1" -> return time + "分"
                "2" -> return time + "小时"
                "3" -> return time + "天"
            }
            // Any timeType other than "1", "2" or "3" yields an empty string, which drops the
            // number as well.
            return ""
        }
    }
}
