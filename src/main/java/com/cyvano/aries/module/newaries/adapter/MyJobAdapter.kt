package com.cyvano.aries.module.newaries.adapter

import com.aries.common.bean.recommd.UserJobsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

/**
 * The work-platform entries: name, icon (the local drawable of a local entry) and count badge. With
 * a job item click listener set, a tap on any entry goes to it instead of the item click listener.
 */
class MyJobAdapter(data: MutableList<UserJobsBean.UserJobsBeanItem>) :
    BaseQuickAdapter<UserJobsBean.UserJobsBeanItem, BaseViewHolder>(R.layout.item_toolkit_menu, data) {

    private var jobItemClickListener: ((UserJobsBean.UserJobsBeanItem) -> Unit)? = null

    fun setJobItemClickListener(listener: (UserJobsBean.UserJobsBeanItem) -> Unit) {
        jobItemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: UserJobsBean.UserJobsBeanItem?) {
        helper?.setText(R.id.tv_name, item?.jobName)
        if (item?.isFromLocal == true) {
            helper?.setImageResource(R.id.iv_icon, item.localBitmapResource)
        } else {
            helper?.setImageResource(R.id.iv_icon, R.mipmap.toolkit_menu)
        }
        val count = item?.count ?: 0
        helper?.setGone(R.id.tv_count, count > 0)
        helper?.setText(R.id.tv_count, count.toString())
        val listener = jobItemClickListener
        if (listener != null && item != null) {
            helper?.itemView?.setOnClickListener { listener(item) }
        }
    }
}
