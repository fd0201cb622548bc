/*
 * Binds one school-bag config entry to a grid button: the module name, an optional reminder icon,
 * and an icon chosen by the entry's code. It also sets a click action that routes by the same
 * code. Codes 1 and 4 open the entry's H5 page, code 2 opens the schedule screen, code 3 opens the
 * toolkit, and any other code falls back to the H5 page. Codes 1, 2 and 4 first require a
 * logged-in user and otherwise open login with "1".
 */
package com.cyvano.aries.edupage.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.activity.ToolkitActivity
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.schedule.activity.ScheduleActivity
import com.cyvano.aries.utils.isNotNullOrEmpty

class schoolbagJingangButtonAdapter :
    BaseQuickAdapter<HomeCourseDataBean.SchoolBagConfigBean?, BaseViewHolder?>(R.layout.item_eduhome_jingang_button) {
    override fun convert(
        helper: BaseViewHolder?,
        item: HomeCourseDataBean.SchoolBagConfigBean?
    ) {
        helper?.setText(R.id.tv_main_newcourse, item?.moduleName)
        // The reminder view is shown and loaded only when tipsIcon has content; a null or empty
        // value hides it.
        if (isNotNullOrEmpty(item?.tipsIcon)) {
            helper?.setGone(R.id.iv_newcourse_remind, true)
            ViewUtils.intoIv(item?.tipsIcon, helper?.getView<ImageView>(R.id.iv_newcourse_remind))
        } else {
            helper?.setGone(R.id.iv_newcourse_remind, false)
        }
        //1学习计划2日程计划3工作平台4校友：加载接口返回图标，以内置图标作为默认图
        if (item?.code == 1)
            ViewUtils.intoImageDefault(item?.icon, helper?.getView<ImageView>(R.id.iv_icon),R.mipmap.schoolbag_study_plan)
        else if (item?.code == 2)
            ViewUtils.intoImageDefault(item?.icon, helper?.getView<ImageView>(R.id.iv_icon),R.mipmap.schoolbag_daily_plan)
        else if (item?.code == 3)
            ViewUtils.intoImageDefault(item?.icon, helper?.getView<ImageView>(R.id.iv_icon),R.mipmap.schoolbag_work_platform)
        else if (item?.code == 4)
            ViewUtils.intoImageDefault(item?.icon, helper?.getView<ImageView>(R.id.iv_icon),R.mipmap.schoolbag_alumni)

        // The listener is replaced on every bind and captures this bind's item. A null item makes
        // item?.code null, which routes to the else branch.
        helper?.itemView?.setOnClickListener {
            when (item?.code) {
                // Both codes open the same web page, using h5Url as the address and moduleName as
                // the title.
                1 ,4-> {
                    if (UserManager.getInstance().isLogin) {
                        AManager.getInstance().startHtmlActivity(
                            mContext,
                            item?.h5Url,
                            item?.moduleName, false
                        )
                    } else {
                        AManager.getInstance().startLoginActivity(mContext, "1")
                    }
                }
                2 -> {
                    if (UserManager.getInstance().isLogin) {
                        ScheduleActivity.startAction(mContext)
                    } else {
                        AManager.getInstance().startLoginActivity(mContext, "1")
                    }
                }
                // Unlike the other codes, this branch checks no login state.
                3 -> {
                    //工作平台
                    mContext.startActivity(ToolkitActivity.createIntent(mContext))
                }
                else -> {
                    // Nothing happens on a click when h5Url is null or empty.
                    if (!TextUtils.isEmpty(item?.h5Url))
                        AManager.getInstance().startHtmlActivity(
                            mContext,
                            item?.h5Url,
                            item?.moduleName, false
                        )
                }
            }
        }
    }
}
