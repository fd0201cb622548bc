/*
 * Renders a two-level schoolbag task list: task header rows (item type -1) and sub rows (type 1)
 * that carry a task's study statistics. Each sub row's four panels link to other screens. convert
 * switches on the item type and casts to the matching data class, so an item must be of the class
 * its type implies. Any other type, or a null item, binds nothing. A header row shows its expanded
 * state only through its arrow. Scores are split by ten throughout: the quotient is shown as gold
 * and the remainder as silver.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.manager.AManager
import com.aries.common.util.DateUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleCommunityFragmentActivity
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomCourseNoteFragment2
import com.cyvano.aries.module.fragment.main.study.video.StudyProjectDetailsActivity
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.module.newaries.databean.SchoolbagTaskList

class SchoolBagTaskListAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    init {
        // convert's branches use these same two type numbers.
        addItemType(-1, R.layout.item_schoolbag_task_parent)
        addItemType(1, R.layout.item_schoolbag_sub_task)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (item?.getItemType()) {
            -1 -> {
                val item2 = item as SchoolbagTaskList.SchoolbagTaskItemWrapper
                val tvTitle = helper?.getView<TextView>(R.id.tv_title)
                val tvText = helper?.getView<TextView>(R.id.tv_text)
                val ivArrow = helper?.getView<ImageView>(R.id.iv_arrow)
                // Status 2 shows the status label; any other status hides it.
                helper?.setGone(R.id.tv_status, item2.status == 2)
                helper?.setText(R.id.tv_time, item2.timeStr)
                tvTitle?.text = item2.title
                tvText?.text = "关键问题：${item2.content}"
                if (ivArrow != null) {
                    // The arrow sits at 0 degrees for an expanded task and is turned 180 degrees
                    // when collapsed.
                    ivArrow.rotation = if (item2.isExpanded) 0f else 180f
                }
            }

            1 -> {
                val item2 = item as SchoolbagTaskList.SchoolbagTaskItem
                helper?.setText(R.id.tv_learning_time, "已学 " + DateUtils.longtime2hhmm(item2.listSumMsg.DIGIT_KNOWLEDGE.totalLearnTime))
                helper?.setText(R.id.tv_notes, "${item2.listSumMsg.KNOWLEDGEMAP.knowledgeMapCount}份")
                helper?.setText(R.id.tv_my_phone, "${item2.listSumMsg.PERSONAL_ACTIVITY.count2}份")
                helper?.setText(R.id.tv_group_phone, "${item2.listSumMsg.GROUP_ACTIVITY.count2}份")

                helper?.setGone(R.id.iv_1, item2.listSumMsg.DIGIT_KNOWLEDGE.studyedAll == 1)
                helper?.setGone(R.id.iv_2, item2.listSumMsg.KNOWLEDGEMAP.knowledgeMapCount > 0)
                helper?.setGone(R.id.iv_3, item2.listSumMsg.PERSONAL_ACTIVITY.singleScore > 0)
                helper?.setGone(R.id.iv_4, item2.listSumMsg.GROUP_ACTIVITY.singleScore > 0)

                // Exactly one coach shows that coach's name. No coach or several coaches show the
                // count instead, e.g. 3 gives "3人".
                helper?.setText(
                    R.id.tv_coach,
                    if (item2.userQueryDtos.size <= 1 && item2.userQueryDtos.size != 0) item2.userQueryDtos[0].name else "${item2.userQueryDtos.size}人"
                )
                helper?.setText(R.id.tv_count, "${item2.listSumMsg.STRATEGY.count}条")

                // totalScore is split by ten, so 37 shows 3 gold and 7 silver.
                helper?.setText(R.id.tv_gold_count, "${item2.totalScore / 10}")
                helper?.setText(R.id.tv_silver_count, "${item2.totalScore % 10}")

                val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
                val classrooms = item2.listSumMsg.DIGIT_COURSE?.classRooms
                if (classrooms != null && classrooms.isNotEmpty()) {
                    recyclerView?.visibility = View.VISIBLE
                    // A new inner adapter is built on every bind and replaces the one left on a
                    // recycled row.
                    val adapter = SchoolbagClassroom2Adapter()

                    // only published classrooms are listed
                    val filter = classrooms.filter {
                        it.isPublish != 0
                    }
                    adapter.setNewData(filter)
                    recyclerView?.adapter = adapter
                } else {
                    // A recycled row may have shown the list in an earlier bind, so it must be
                    // hidden here.
                    recyclerView?.visibility = View.GONE
                }


                // The three score panels are shown only for finished tasks.
                helper?.setGone(R.id.cl_22, item2.isFinish)
                helper?.setGone(R.id.cl_33, item2.isFinish)
                helper?.setGone(R.id.cl_44, item2.isFinish)

                helper?.setText(R.id.tv_gold_count_2, "${item2.listSumMsg.KNOWLEDGEMAP.singleScore / 10}")
                helper?.setText(R.id.tv_silver_count_2, "${item2.listSumMsg.KNOWLEDGEMAP.singleScore % 10}")

                helper?.setText(R.id.tv_gold_count_3, "${item2.listSumMsg.PERSONAL_ACTIVITY.singleScore / 10}")
                helper?.setText(R.id.tv_silver_count_3, "${item2.listSumMsg.PERSONAL_ACTIVITY.singleScore % 10}")

                helper?.setText(R.id.tv_gold_count_4, "${item2.listSumMsg.GROUP_ACTIVITY.singleScore / 10}")
                helper?.setText(R.id.tv_silver_count_4, "${item2.listSumMsg.GROUP_ACTIVITY.singleScore % 10}")


                //其他组件点击事件
                helper?.setOnClickListener(R.id.cl_1) {
                    // item is already smart-cast to SchoolbagTaskItem by the cast above. The ids
                    // are passed joined with joinToString's default ", " separator.
                    StudyProjectDetailsActivity.startAction(
                        mContext,
                        item.listSumMsg.DIGIT_KNOWLEDGE.chapterIds.joinToString(),
                        item.classIds.joinToString(),
                        item.id
                    )
                }
                helper?.setOnClickListener(R.id.cl_2) {
                    // These ids are stored on the fragment class itself rather than passed through
                    // startAction. They must be set before the start call, and each later click
                    // overwrites them.
                    ClassroomCourseNoteFragment2.chapterIds = item.listSumMsg.DIGIT_KNOWLEDGE.chapterIds.joinToString()
                    ClassroomCourseNoteFragment2.classIds = item.classIds.joinToString()
                    ClassroomCourseNoteFragment2.taskId = item.id
                    AssembleCommunityFragmentActivity.startAction(
                        mContext!!,
                        "知识地图",
                        ClassroomCourseNoteFragment2::class.java,
                        HomeSchoolbagCourseList.SchoolbagCourseBean(),
                        false
                    )
                }
                helper?.setOnClickListener(R.id.cl_3) {
                    // The personal and group panels open their discussion pages with an empty
                    // title.
                    AManager.getInstance().startHtmlActivity(mContext, item.personDiscussPath, "")
                }
                helper?.setOnClickListener(R.id.cl_4) {
                    AManager.getInstance().startHtmlActivity(mContext, item.teamDiscussPath, "")
                }
            }
        }
    }
}
