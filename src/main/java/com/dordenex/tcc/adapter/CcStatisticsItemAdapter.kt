/*
 * Shows the members of one sign-in group with their name and position. Members who have not signed
 * get a tappable sign label. A tap submits their attendance for the current classroom. On success,
 * a new CcStatisticsFragment instance is posted to the default EventBus, and the response data is
 * ignored.
 */
package com.dordenex.tcc.adapter

import android.widget.TextView
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.tcc.R
import com.dordenex.tcc.api.LiveClassroomApi
import com.dordenex.tcc.bean.CcSignInfo
import com.dordenex.tcc.manager.CloudClassManager
import com.dordenex.tcc.widget.classtools.CcStatisticsFragment
import org.greenrobot.eventbus.EventBus

class CcStatisticsItemAdapter : BaseQuickAdapter<CcSignInfo.CcSignList.CcSignItem, BaseViewHolder>(R.layout.item_cc_statistics_item) {
    private var httpExplorer = HttpExplorer()

    override fun convert(helper: BaseViewHolder?, item: CcSignInfo.CcSignList.CcSignItem?) {
        helper?.setText(R.id.tv_name, item?.userName)
        helper?.setText(R.id.tv_group_name, item?.position)

        val tvSign = helper?.getView<TextView>(R.id.tv_sign)
        // With this holder's setGone, true means visible, so the label shows only when signFlg is
        // 0; a null item hides it.
        helper?.setGone(R.id.tv_sign, item?.signFlg == 0)
        // The listener is rebound on every convert, so it captures this row's current member.
        tvSign?.setOnClickListener {
            httpExplorer.getApiService(this, LiveClassroomApi::class.java, object : OnResult3Listener<Any?>() {
                override fun onSuccess(data: Any?) {
                    EventBus.getDefault().post(CcStatisticsFragment())
                }
            }).commitStudentAttend(item?.memberUserId, CloudClassManager.classRoomId)
        }
    }
}
