/*
 * Binds each key question row as its two-digit, 1-based position plus description, so the third
 * row reads "03.<description>".
 */
package com.cyvano.aries.lab.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.lab.bean.LabQuestionList

class LabCourseProjectQuestionAdapter :
    BaseQuickAdapter<LabQuestionList.LabQuestionBean.KeyQuestionBean, BaseViewHolder>(R.layout.item_lab_course_question) {

    override fun convert(helper: BaseViewHolder?, item: LabQuestionList.LabQuestionBean.KeyQuestionBean?) {
        // layoutPosition counts from zero, hence the +1.
        val position: Int = helper?.layoutPosition!! + 1
        helper?.setText(R.id.title, "${String.format("%02d", position)}.${item?.description}")
    }
}
