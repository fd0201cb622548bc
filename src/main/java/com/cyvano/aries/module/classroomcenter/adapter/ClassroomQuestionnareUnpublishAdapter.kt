/*
 * Renders unpublished questionnaire rows, setting each item's title and exposing a publish button
 * to the host screen.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import com.aries.chat.model.QuestionnareListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class ClassroomQuestionnareUnpublishAdapter :
    BaseQuickAdapter<QuestionnareListBean, BaseViewHolder>(R.layout.item_classroom_questionnare_unpublish) {

    override fun convert(helper: BaseViewHolder?, item: QuestionnareListBean?) {
        helper?.setText(R.id.tv_title, item?.title)

        // This is registered as a child click, so taps reach the adapter's item-child-click
        // listener rather than a row click.
        helper?.addOnClickListener(R.id.tv_publish)
    }
}
