/*
 * Binds homework rows for selection, filling the title and scope name, and loading each row's
 * scope icon with Glide.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.widget.ImageView

import com.aries.chat.model.TeamworkDetailsBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

/**
 * 选择作业列表适配器
 */
class HomeworkSelectListAdapter :
    BaseQuickAdapter<TeamworkDetailsBean, BaseViewHolder>(R.layout.item_homework_select_list) {
    override fun convert(helper: BaseViewHolder?, item: TeamworkDetailsBean?) {
        helper?.setText(R.id.tv_work_content, item?.title)
        helper?.setText(R.id.iv_type_name, item?.showScopeName)

        // The holder and the icon view are asserted non-null. Glide ties the request to mContext,
        // and the icon value may be null.
        Glide.with(mContext).load(item?.showScopeIcon).into(helper?.getView<ImageView>(R.id.iv_type_icon)!!)
    }
}
