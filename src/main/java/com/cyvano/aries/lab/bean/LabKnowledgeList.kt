/*
 * Holds a page of LabKnowledgeBean items plus the nextId for the following request.
 */
package com.cyvano.aries.lab.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean

class LabKnowledgeList(val list: List<LabKnowledgeBean>, val nextId: String) : BaseCompanyBean() {
    class LabKnowledgeBean (
            val tagNameList: List<String>,
            val videoCover: String,
            val title: String,
            val videoTime: Int,
            val courseId: String,
            val videoId: String,
            val chapterId: String,
            val courseStatus: String,
            val id: String,
            var classId: String,
            val taskId: String,
            val videoProcess: String,
            val schoolbagImg: String,
            val sourceType: String,
            val source: String
    )
}
