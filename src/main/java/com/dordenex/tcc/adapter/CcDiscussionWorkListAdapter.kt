/*
 * Binds discussion work items to rows with a title, a submit button and an optional "done" count
 * link. Tapping submit either shows a toast asking the squad leader to submit, or opens an
 * activity looked up by class name with extras taken from the item and from CloudClassManager. The
 * count link appears only when doWorkNum is positive and opens the item's finish page in an HTML
 * activity.
 */
package com.dordenex.tcc.adapter

import android.content.Intent
import android.widget.TextView
import com.aries.common.manager.AManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.applib.util.ToastUtils
import com.dordenex.tcc.R
import com.dordenex.tcc.bean.CcDiscussionWorkList
import com.dordenex.tcc.manager.CloudClassManager

class CcDiscussionWorkListAdapter :
    BaseQuickAdapter<CcDiscussionWorkList.CcDiscussionWorkInfo, BaseViewHolder>(R.layout.item_cc_discussion_work) {

    override fun convert(helper: BaseViewHolder?, item: CcDiscussionWorkList.CcDiscussionWorkInfo?) {
        helper?.setText(R.id.tv_title, item?.workData?.workTitle)
        // The listener is replaced on every bind and captures the item of that bind, so a recycled
        // row acts on its current item.
        helper?.getView<TextView>(R.id.tv_done_task)?.setOnClickListener { view ->
            if(item != null && item?.workData?.submitWay == 2
                && item?.workData?.squadRole != 1
            ) {
                ToastUtils.showLong("请小组组长${item?.workData?.groupLeaderName}提交")
            } else {
                // The class is resolved by name on each click, and Class.forName throws
                // ClassNotFoundException if it is absent.
                Intent(mContext, Class.forName("com.cyvano.aries.module.newaries.activity.EditGlobalWorkActivity")).run {
                    putExtra("workTitle", item?.workData?.workTitle)
                    putExtra("workId", item?.workData?.workId?.toString())
                    putExtra("classId", CloudClassManager.classId)
                    putExtra("classroomId",CloudClassManager.classRoomId) //云课堂classroomId
                    putExtra("groupId",CloudClassManager.groupId) //云课堂小组id
                    putExtra("businessId",item?.businessId)
                    // Calling toString on a null submitWay or squadId yields the text "null",
                    // while a null workId yields a null extra.
                    putExtra("businessType",item?.workData?.submitWay.toString())
                    putExtra("updateType","0")
                    putExtra("squadId",item?.workData?.squadId.toString())
                    putExtra("reportId", "")
                    mContext.startActivity(this)
                }

            }
        }
        val num = item?.workData?.doWorkNum
        if (num != null && num > 0) {
            // In this adapter, setGone with true makes the view visible and false hides it.
            helper?.setGone(R.id.tv_more_result, true)
            helper?.setText(R.id.tv_more_result, "已做(${num})")
            helper?.getView<TextView>(R.id.tv_more_result)?.setOnClickListener { view ->
                AManager.getInstance().startHtmlActivity(mContext, item?.workData?.finishWorkH5Url, "")
            }
        } else {
            helper?.setGone(R.id.tv_more_result, false)
            // Clearing the listener stops a recycled row from keeping the previous item's link.
            helper?.getView<TextView>(R.id.tv_more_result)?.setOnClickListener(null)
        }
    }

}
