/*
 * Describes a list of lab questions with two teacher flags, plus the per-question types it is
 * built from. records holds LabQuestionBean items. Each item nests key questions, knowledge items,
 * and separate personal and team work-question lists that share the PersonWorkQuestionBean type.
 * LabQuestionBeanV2 has a similar flat set of fields under other names and adds a discussion
 * status, but has no nested lists. LabProjectList also uses KeyQuestionBean for its key questions.
 */
package com.cyvano.aries.lab.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean

/**
 * hasTeacher and isTeacher are var and can change after the list is built; records and nextId are
 * fixed.
 */
class LabQuestionList(
    val records: List<LabQuestionBean>,
    val nextId: String,
    var hasTeacher: Boolean,
    var isTeacher: Boolean
) : BaseCompanyBean() {
    /**
     * Status and state codes are Strings, so checks must compare against "1", "2" and so on.
     * knowTagList is the only nullable list, so readers must handle its absence.
     */
    class LabQuestionBeanV2(
        val discussId: String,//组讨论id
        val questionId: String,//任务id
        val personDiscussId: String,
        val teamDiscussId: String,
        val classId: String,
        val groupId: String,//任务表id
        val className: String,//班级名称
        val discussTitle: String,//问题标题
        val description: String,//问题描述
        val submitWay: String,//提交方式：1视频、2音频、3图文
        val correctState: String,//批改状态：1批改完毕、2未批改、3批改中
        val status: String,//讨论状态。0：未发起，1：讨论未结束，2：讨论已结束
        val workState: String,//作业状态：1：已开始，2：未开始，3：已批阅
        val correctH5Url: String,//批阅地址
        val doWorkH5Url: String,//做作业地址
        val knowTagList: List<LabHomeLabelBean>?,//知识点列表
        val totalStudentCount: String,//总人数
        val overStudentCount: String,//已经完成的人
        val overReportCount: String,//已提交人数
        val startTime: Long,//作业开始时间
        val endTime: Long,//作业结束时间
    )

    /**
     * Maps the same concepts as LabQuestionBeanV2 under other names: id and discussId, squadId and
     * groupId, title and discussTitle, workType and submitWay.
     */
    class LabQuestionBean(
        val id: String,//组讨论id
        val questionId: String,//任务id
        val personDiscussId: String,
        val teamDiscussId: String,
        val classId: String,
        val squadId: String,//任务表id
        val className: String,//班级名称
        val title: String,//问题标题
        val description: String,//问题描述
        val workType: String,//提交方式：1视频、2音频、3图文
        val correctState: String,//批改状态：1批改完毕、2未批改、3批改中
        val workState: String,//作业状态：1：已开始，2：未开始，3：已批阅
        val correctH5Url: String,//批阅地址
        val doWorkH5Url: String,//做作业地址
        val knowTagList: List<LabHomeLabelBean>?,//知识点列表
        val totalStudentCount: String,//总人数
        val overStudentCount: String,//已经完成的人
        val overReportCount: String,//已提交人数
        val keyQuestionList: List<KeyQuestionBean>,
        val knowledgeCenterVideoV2VoList: List<LabKnowledgeList.LabKnowledgeBean>,//子项目知识点二期数据
        val personWorkQuestionList: List<PersonWorkQuestionBean>,//个人的工作问题列表
        val teamWorkQuestionList: List<PersonWorkQuestionBean>,//小组的工作问题列表
        val startTime: Long,//作业开始时间
        val endTime: Long,//作业结束时间
    ) {
        // Only a description is kept. LabTaskBean in LabProjectList uses this same type for its
        // task-description list.
        class KeyQuestionBean(// 核心问题
            val description: String,//核心问题描述
        )

        // Scores and counts are Strings, so totals or comparisons need conversion first. Whether
        // an instance is personal or team work depends only on which list holds it.
        class PersonWorkQuestionBean(
            val description: String,//任务描述
            val correctScore: String,//批改分数
            val correctReportCount: String,//已批改人数
            val goodReportCount: String,//优秀人数
            val overReportCount: String,//已提交人数
            val workState: String,//作业状态：1：已开始，2：未开始，3：已批阅
        )
    }
}
