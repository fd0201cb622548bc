/*
 * Holds one page of lab question records, the nextId cursor for the next page and two mutable
 * teacher flags. Each record carries ids, display names, state strings, the H5 urls for correcting
 * and for answering, an optional knowledge-tag list, and start and end times as Long values.
 */
package com.cyvano.aries.lab.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean

class LabQuestionListV2 (val records: MutableList<LabQuestionBeanV2> , val nextId: String, var hasTeacher :Boolean,var isTeacher : Boolean  ): BaseCompanyBean() {
    /**
     * knowTagList is the only field declared nullable, so code reading a record must handle a
     * missing tag list.
     */
    class LabQuestionBeanV2(
        val discussId: String,   // 课堂作业id
        val classId: String, // 课堂id
        val groupId: String, // 小组id
        val className: String,// 课堂名称
        val sourceName: String,
        val source: String,
        val classRoomName: String,
        val classRoomId : String,
        val taskName: String,  // 题目名称
        val discussTitle: String, // 任务描述
        val submitWay: String,
        val correctState: String,// 批改状态
        val status: String,
        val workState: String,
        val correctH5Url: String,// 批改跳转地址
        val doWorkH5Url: String, // 学生作答跳转地址
        val knowTagList: MutableList<LabHomeLabelBean>?,// 知识点
        val isReportCount: String,
        val studentReportCount: String,
        val overReportCount: String,
        val startTime: Long,
        val haveEdit: Boolean,
        val message: String,
        val endTime: Long ,       // 任务结束截止时间
    )
}
