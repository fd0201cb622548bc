/*
 * Binds each lab task to a project row showing its numbered title, counts, project and class
 * names, and a collapsible list of its questions. Expanded rows are tracked by layout position in
 * expandSet, which convert reads on every bind to restore the arrow and panel, and which the
 * toggle click updates. Three other click targets open screens for the task: a fragment host with
 * more questions, a project details screen given the joined chapter ids, and a project filter
 * screen given the task id.
 */
package com.cyvano.aries.lab.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.aries.common.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.lab.bean.LabProjectList
import com.cyvano.aries.lab.fragment.LabQuestionMoreFragment
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.study.video.StudyProjectDetailsActivity
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeFilterProjectsActivity
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.lantalio.common.util.utils.LogCatUtil
import java.io.Serializable

class LabCourseProjectTaskAdapter @JvmOverloads constructor(var teacher: Boolean = false)
    : BaseQuickAdapter<LabProjectList.LabTaskBean, BaseViewHolder>(R.layout.item_lab_home_project) {

    /**
     * Holds the layout positions of expanded rows, so the expanded state follows the position in
     * the list rather than the item itself.
     */
    val expandSet = mutableSetOf<Int>()

    override fun convert(helper: BaseViewHolder, item: LabProjectList.LabTaskBean?) {
        // Two-digit, one-based index: position 0 gives "01", position 11 gives "12", and position
        // 99 gives "100".
        val num = String.format("%02d", helper.layoutPosition + 1)
        helper.setText(R.id.title, "${num}.${item?.title}")
        helper.setText(R.id.know_min, (item?.knowCount).toString())
        helper.setText(R.id.know_time, item?.knowTime?.toFloat()?.let { DateUtils.s_toMinute_ceil(it) })
        helper.setText(R.id.task_num, (item?.strategyCount).toString())
        helper.setText(R.id.tv_name, "项目：${if (item?.projectName.isNotNullOrEmpty()) item?.projectName else "--"}")
        helper.setText(R.id.tv_class_name, "班级：${item?.className}")

        val cl_content = helper.getView<View>(R.id.cl_content)
        // Numbers each question from 1, one per line, as "1) first" then "2) second"; with no
        // question list the text is set to null.
        val content = item?.workQuestionList?.mapIndexed { index, bean ->
            "${String.format("%d", index + 1)}) ${bean.description}"
        }?.joinToString("\n")
        helper.setText(R.id.tv_content,content)
        helper.getView<View>(R.id.fl_content)?.setOnClickListener {
            // Reads the position when clicked, not when bound, and flips its membership in
            // expandSet together with the arrow angle and panel visibility.
            val expand = expandSet.contains(helper.layoutPosition).not()
            if (expand) {
                expandSet.add(helper.layoutPosition)
                helper.getView<View>(R.id.arrow).rotation=180f
                cl_content.visibility=View.VISIBLE
            } else {
                expandSet.remove(helper.layoutPosition)
                helper.getView<View>(R.id.arrow).rotation=0f
                cl_content.visibility=View.GONE
            }
        }
        // Reapplied on every bind because holders are recycled; without it a reused view would
        // keep another row's arrow angle and panel visibility.
        helper.getView<View>(R.id.arrow).rotation=if (expandSet.contains(helper.layoutPosition)) 180f else 0f
        cl_content.visibility=if (expandSet.contains(helper.layoutPosition)) View.VISIBLE else View.GONE

        helper.getView<View>(R.id.tv_content)?.setOnClickListener {
            val params = arrayOf("hasTeacher" to teacher.toString()
                    , "projectId" to item?.projectId
                    , "taskId" to item?.id
                    , "classId" to item?.classId
                    , "isTeacher" to teacher.toString()
            )

            val clazz = LabQuestionMoreFragment::class.java
            LogCatUtil.DLog("AssembleFragmentActivity", clazz.simpleName)
            mContext.startActivity(Intent(mContext, AssembleFragmentActivity::class.java).apply {
                putExtra("fragment",clazz)
                putExtra("title","问题")
                putExtras(Bundle().apply {
                    params.forEach {
                        // Strings go in as strings and other Serializable values as serializable;
                        // null ids match neither branch and are left out of the bundle.
                        when (it.second) {
                            is String -> putString(it.first, it.second as String)
                            is Serializable -> putSerializable(it.first, it.second as Serializable)
                        }
                    }
                })
            })
        }

        helper.getView<View>(R.id.tv_preview)?.setOnClickListener {
            val chapterList = item?.knowledgeCenterVideoV2VoList
            // Chapter ids are joined with commas, so chapters 3 and 7 give "3,7"; a missing item
            // or id makes stuProId 0.
            val chapterIds = chapterList?.joinToString(",") { "${it.chapterId}" }
            val classId = item?.classId
            val stuProId = item?.id?.toInt() ?:0
            StudyProjectDetailsActivity.startAction(mContext, chapterIds, classId, stuProId)
        }

        helper.getView<View>(R.id.tv_start)?.setOnClickListener {
            val intent = Intent(mContext, OrganizeFilterProjectsActivity::class.java)
            intent.putExtra("taskId",item?.id)
            mContext.startActivity(intent)
        }
    }
}
