package com.cyvano.aries.module.newaries.databean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/** The rows of the schoolbag growth-plan task list (kc/task/student/list). */
class SchoolbagTaskList {

    /** A task's header row (view type -1); its one child is the task itself. */
    class SchoolbagTaskItemWrapper(
        val title: String?,
        val content: String?,
        val status: Int,
        val timeStr: String
    ) : AbstractExpandableItem<SchoolbagTaskItem>(), MultiItemEntity {
        override fun getItemType(): Int = -1
        override fun getLevel(): Int = 0
    }

    /** A task (view type 1) with the summary of each of its parts. */
    class SchoolbagTaskItem(
        val id: Int,
        val title: String?,
        val status: Int,
        val startTime: Long,
        val endTime: Long,
        val totalScore: Int,
        val isFinish: Boolean,
        val classIds: List<String>,
        val personDiscussPath: String?,
        val teamDiscussPath: String?,
        val questionDetailDtos: List<SchoolbagTaskQuestionDetailInfo>,
        val userQueryDtos: List<SchoolbagTaskUser>,
        val listSumMsg: SchoolbagTaskListSumMsg
    ) : MultiItemEntity {
        override fun getItemType(): Int = 1
    }

    class SchoolbagTaskQuestionDetailInfo(val contentExcludeHtml: String?)

    class SchoolbagTaskUser(val name: String?)

    /** The parts of a task, under the server's part codes. */
    class SchoolbagTaskListSumMsg(
        val DIGIT_KNOWLEDGE: DigitKnowledge,
        val KNOWLEDGEMAP: PartScore,
        val PERSONAL_ACTIVITY: PartScore,
        val GROUP_ACTIVITY: PartScore,
        val STRATEGY: PartScore,
        val DIGIT_COURSE: SchoolbagTaskItemListMenuInfo.SchoolbagTaskItemListMenuInfoSzktList?
    )

    /** totalLearnTime in milliseconds; studyedAll 1 when every chapter is studied. */
    class DigitKnowledge(val totalLearnTime: Long, val studyedAll: Int, val chapterIds: List<String>)

    class PartScore(val count: Int, val count2: Int, val knowledgeMapCount: Int, val singleScore: Int)

    class SchoolbagTaskItemListMenuInfo {
        /** The classrooms (digital classes) of a task. */
        class SchoolbagTaskItemListMenuInfoSzktList(val classRooms: List<SchoolbagTaskItemListMenuInfoSzktInfo>?) {
            class SchoolbagTaskItemListMenuInfoSzktInfo(
                val id: String?,
                val name: String?,
                val startTime: Long?,
                val endTime: Long?,
                val status: Int?,
                val classRoomType: Int?,
                val singleScore: Int,
                val isFinish: Boolean,
                val isPublish: Int
            )
        }
    }
}
