/*
 * Lists discussion tasks by title, each with a submit action and, once the task has been done at
 * least once, a count link that opens its results page. The submit click first checks the submit
 * way against the user's squad role. It then loads the edit screen class by name at runtime, so a
 * missing class throws at click time. The intent is filled from the item and from the ids held in
 * CloudClassManager. Listeners are set again on every bind, and the else branch clears the count
 * link's listener so a recycled row does not keep the previous item's handler.
 */
package com.dordenex.zscloudclass.adapter

import android.content.Intent
import android.widget.TextView
import com.aries.common.manager.AManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.applib.util.ToastUtils
import com.dordenex.zscloudclass.R
import com.dordenex.zscloudclass.bean.CcDiscussionWorkList
import com.dordenex.zscloudclass.manager.CloudClassManager

class CcDiscussionWorkListAdapter : BaseQuickAdapter<CcDiscussionWorkList.CcDiscussionWorkInfo, BaseViewHolder>(R.layout.item_cc_discussion_work) {


    override fun convert(helper: BaseViewHolder?, item: CcDiscussionWorkList.CcDiscussionWorkInfo?) {
        helper?.setText(R.id.tv_title, item?.workData?.workTitle)
        helper?.getView<TextView>(R.id.tv_done_task)?.setOnClickListener {
            //提交方式为2时仅小组组长可提交
            if (item?.workData?.submitWay == 2 && item.workData?.squadRole !=1){
                ToastUtils.showLong("请小组组长${item?.workData?.groupLeaderName}提交")
                return@setOnClickListener
            }

            val intent = Intent(
                mContext, Class.forName("com.cyvano.aries.module.newaries.activity.EditGlobalWorkActivity")
            )
            intent.putExtra("workTitle", item?.workData?.workTitle)
            intent.putExtra("workId", item?.workData?.workId?.toString())
            intent.putExtra("classId", CloudClassManager.classId)
            intent.putExtra("classroomId", CloudClassManager.classRoomId)
            intent.putExtra("groupId", CloudClassManager.groupId)
            intent.putExtra("businessId", item?.businessId)
            // On a null value, toString yields the text "null", and the same applies to squadId.
            intent.putExtra("businessType", item?.workData?.submitWay.toString())
            intent.putExtra("updateType", "0")
            intent.putExtra("squadId", item?.workData?.squadId.toString())
            intent.putExtra("reportId", "")
            mContext.startActivity(intent)
        }

        // setGone with true makes the view visible, and false hides it as GONE.
        if (item?.workData?.doWorkNum != null && item.workData.doWorkNum>0){
            helper?.setGone(R.id.tv_more_result, true)
            helper?.setText(R.id.tv_more_result, "已做(${item?.workData?.doWorkNum})")
            helper?.getView<TextView>(R.id.tv_more_result)?.setOnClickListener {
                AManager.getInstance().startHtmlActivity(mContext, item?.workData?.finishWorkH5Url, "")
            }
        }else{
            helper?.setGone(R.id.tv_more_result, false)
            helper?.getView<TextView>(R.id.tv_more_result)?.setOnClickListener(null)
        }

    }
}
