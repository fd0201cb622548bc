/*
 * Lists one month's cloud-class sessions with a rank number, scene, start time, coach and
 * attendance rate, plus a replay icon or status text. Tapping the address icon opens a dialog with
 * the start time, location and name. Tapping the row enters the classroom through a router when
 * the session's authority flag is 1, and otherwise shows the session's message as a short toast.
 */
package com.cyvano.aries.edupage.adapter

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.aries.common.util.DateUtils
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeMonthCloudclassBean
import com.cyvano.aries.module.newaries.manager.CcClassroomRouter
import com.cyvano.aries.view.dialog.ClassroomAddressShowDialog

class OrganizeMonthCloudclassAdapter (layoutResId: Int= R.layout.item_orgnize_month_cloudclass) : BaseQuickAdapter<OrgnizeMonthCloudclassBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: OrgnizeMonthCloudclassBean?) {
        helper?.setText(R.id.tv_order, "${helper.layoutPosition+1}")
        helper?.setText(R.id.tv_scene, ViewUtils.getContent(item?.sceneName))
        helper?.getView<ImageView>(R.id.iv_address)?.setOnClickListener {
            var address: String = ViewUtils.getContent(item?.sceneName)
            // For classRoomType 2 the item's address is appended after the scene name, joined by a
            // full-width period.
            if (item!=null&&item.classRoomType==2){
                address=address+"。"+item.address
            }
            ClassroomAddressShowDialog(mContext,item!!.startTime!!,address,item.name).show()
        }
        // The pattern gives a two-digit month and day followed by a 24-hour hour and minute.
        helper?.setText(com.lantalio.audio.R.id.tv_time, DateUtils.date2String(item!!.startTime!!, "MM/dd HH:mm"))
        helper?.setText(R.id.tv_coach, item?.coachName)
        helper?.setText(R.id.tv_attendance, item?.signInRate)
        // A playback flag of 1 shows the replay icon and hides the text; INVISIBLE keeps the
        // hidden view's space, so the row layout does not shift.
        if (item!=null&&item.isPlayback==1){
            helper?.getView<View>(R.id.iv_replay)?.visibility = View.VISIBLE
            helper?.getView<View>(R.id.tv_replay)?.visibility = View.INVISIBLE
        }else{
            helper?.getView<View>(R.id.iv_replay)?.visibility = View.INVISIBLE
            // Without playback, status 2 shows a not-started label and any other status shows a
            // dash.
            if (item!=null&&item.status==2){
                helper?.setText(R.id.tv_replay, "未开始")
            }else{
                helper?.setText(R.id.tv_replay, "—")
            }
            helper?.getView<View>(R.id.tv_replay)?.visibility = View.VISIBLE
        }
        helper?.itemView?.setOnClickListener {
            if (item!=null&&item.isAuthority==1){
                // The isTea value 1 becomes true, and the status number is passed in its string
                // form.
                CcClassroomRouter(mContext,item.id,item.isTea==1,item.status.toString()).jumpClassroom()
            }else{
                ToastUtils.show(mContext,item?.mes,Toast.LENGTH_SHORT)
            }
        }
    }

}
