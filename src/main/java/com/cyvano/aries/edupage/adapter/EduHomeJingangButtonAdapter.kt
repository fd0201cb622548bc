/*
 * Shows module buttons. Each button has a module name, an optional reminder badge loaded from
 * tipsIcon, and an icon loaded from the item's icon URL. When that icon cannot be used, a default
 * image is shown, chosen by the item's code from 1 to 4. A click opens the item's web page
 * whenever h5Url is not empty. Otherwise codes 1 and 2 still go to the same web call, and codes 3
 * and 4 open AssembleFragmentActivity with the conversation list or live list fragment. Items with
 * any other code leave the icon view as it was and react to a click only if they carry an h5Url.
 */
package com.cyvano.aries.edupage.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.aries.common.manager.AManager
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.LiveListFragment
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.fragment.homeclub.ConversationBossListFragment
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.lantalio.common.util.utils.LogCatUtil

/**
 *Describe: 新版金刚位按钮
 */
class EduHomeJingangButtonAdapter : BaseQuickAdapter<HomeCourseDataBean.SchoolBagConfigBean, BaseViewHolder>(R.layout.item_eduhome_jingang_button) {
    override fun convert(helper: BaseViewHolder?, item: HomeCourseDataBean.SchoolBagConfigBean?) {
        helper?.setText(R.id.tv_main_newcourse, item?.moduleName)

        // The badge is shown only when tipsIcon is neither null nor empty. The else branch hides
        // it, so a reused row does not keep the previous item's badge.
        val hasRemind = item?.tipsIcon.isNotNullOrEmpty()
        if (hasRemind) {
            helper?.setGone(R.id.iv_newcourse_remind, true)
            ViewUtils.intoIv(item?.tipsIcon, helper?.getView<ImageView>(R.id.iv_newcourse_remind))
        } else {
            helper?.setGone(R.id.iv_newcourse_remind, false)
        }

        // The default image passed to intoImageDefault depends on the code; for example, code 3
        // uses the conversation button image. A null item or a code outside 1 to 4 sets nothing
        // here.
        if (item != null && item.code == 1) {
            ViewUtils.intoImageDefault(item.icon, helper?.getView<ImageView>(R.id.iv_icon), R.mipmap.btn_edu_home_newcourse)
        } else if (item != null && item.code == 2) {
            ViewUtils.intoImageDefault(item.icon, helper?.getView<ImageView>(R.id.iv_icon), R.mipmap.btn_edu_home_mingshi)
        } else if (item != null && item.code == 3) {
            ViewUtils.intoImageDefault(item.icon, helper?.getView<ImageView>(R.id.iv_icon), R.mipmap.btn_edu_home_conversation)
        } else if (item != null && item.code == 4) {
            ViewUtils.intoImageDefault(item.icon, helper?.getView<ImageView>(R.id.iv_icon), R.mipmap.btn_edu_home_live)
        }

        helper?.itemView?.setOnClickListener {
            // The order of the branches matters. A non-empty h5Url wins over every code, so a
            // code-3 item that has a URL opens the web page instead of the fragment.
            when {
                !TextUtils.isEmpty(item?.h5Url) -> AManager.getInstance().startHtmlActivity(mContext,item?.h5Url,item?.moduleName,false)
                item?.code ==1 -> AManager.getInstance().startHtmlActivity(mContext,item.h5Url,item.moduleName,false)
                item?.code == 2 -> AManager.getInstance().startHtmlActivity(mContext,item.h5Url,item.moduleName,false)
                item?.code ==3 -> startAssembleFragmentActivity(mContext,item.moduleName,ConversationBossListFragment::class.java)
                item?.code ==4 -> startAssembleFragmentActivity(mContext,item.moduleName,LiveListFragment::class.java)
            }
        }
    }

    /**
     * Opens [AssembleFragmentActivity] hosting the given fragment with the given title.
     */
    private fun startAssembleFragmentActivity(context: Context, title: String?, fragment: Class<*>) {
        // The fragment class is stored as an extra under the key "fragment" (Class is
        // Serializable), and the title is stored under "title".
        LogCatUtil.DLog("AssembleFragmentActivity", fragment.simpleName)
        val intent = Intent(context, AssembleFragmentActivity::class.java)
        intent.putExtra("fragment", fragment)
        intent.putExtra("title", title)
        intent.putExtras(Bundle())
        context.startActivity(intent)
    }
}
