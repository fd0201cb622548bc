/*
 * Shows the discovery menu entries. Each row has a name, an icon whose placeholder depends on
 * actionType, and a red dot driven by redVisible. A tap either shows the item's message or, when
 * clickEvent is 0, opens the screen chosen by actionId, saves the item's lastId in preferences and
 * hides the dot.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.content.Intent
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.aries.common.bean.recommd.RecommendMenuBean
import com.aries.common.manager.AManager
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.company.daily.DailyCourseListActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.ArticleFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.LiveListFragment
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.LogCatUtil

class RecommendMenuAdapter : BaseQuickAdapter<RecommendMenuBean.JingangItemBean, BaseViewHolder>(R.layout.item_menu) {

    /**
     * Placeholder images are keyed by actionType 1 to 4. SparseIntArray.get returns 0 for any
     * other key, and that 0 is what gets passed as the placeholder.
     */
    val placeholderIma: SparseIntArray = SparseIntArray().apply {
        put(1, R.mipmap.good_daily)
        put(2, R.mipmap.daily_lesson)
        put(3, R.mipmap.zhishi_sound)
        put(4, R.mipmap.live_event)
    }

    override fun convert(helper: BaseViewHolder?, item: RecommendMenuBean.JingangItemBean?) {

        helper?.setText(R.id.title, item?.moduleName)
        val img = helper?.getView<ImageView>(R.id.img)
        val point = helper?.getView<View>(R.id.point)

        ViewUtils.intoImageDefault(item?.iconUrl, img, placeholderIma.get(item!!.actionType))
        if (null != point) {
            point.visible(item?.redVisible!!)
        }

        helper?.itemView?.setOnClickListener {
            // Only clickEvent values 1 and 0 respond; any other value ignores the tap.
            when (item?.clickEvent) {
                1 -> {
                    //弹窗提示
                    ToastUtils.show(mContext, item.msg, Toast.LENGTH_SHORT)
                }
                0 -> {
                    startActivity(item.actionId, item.moduleName)
                    // The key joins the prefix with actionType. For example, actionType 3 with
                    // lastId 57 stores 57 under "sp_key_discovery_red3". The dot on this row's
                    // view is hidden right away.
                    PreferenceHelper.setInt("sp_key_discovery_red" + item.actionType, item.lastId)
                    if (null != point) {
                        point.visible(false)
                    }
                }
            }

        }
    }

    /**
     * actionId picks the screen. 1 and 4 open AssembleFragmentActivity with a fragment class and
     * the module name as its title, 2 opens the daily course list and 3 opens the sound list.
     * Other ids open nothing. actionId is a separate field from actionType, which sets the
     * placeholder and the preference key.
     */
    private fun startActivity(actionId: Int, moduleName: String) {
        when (actionId) {
            1 ->{
                LogCatUtil.DLog("AssembleFragmentActivity", ArticleFragment::class.java.simpleName)
                val articleIntent = Intent(mContext, AssembleFragmentActivity::class.java)
                // The Class object goes in as a Serializable extra under "fragment", next to the
                // title extra.
                articleIntent.putExtra("fragment", ArticleFragment::class.java)
                articleIntent.putExtra("title", moduleName)
                articleIntent.putExtras(Bundle())
                mContext.startActivity(articleIntent)
            }
            2 ->{
                DailyCourseListActivity.startAction(mContext);
            }
            4 ->{
                LogCatUtil.DLog("AssembleFragmentActivity", LiveListFragment::class.java.simpleName)
                val livelistIntent = Intent(mContext, AssembleFragmentActivity::class.java)
                livelistIntent.putExtra("fragment", LiveListFragment::class.java)
                livelistIntent.putExtra("title", moduleName)
                livelistIntent.putExtras(Bundle())
                mContext.startActivity(livelistIntent)
            }
            3 ->{
                AManager.getInstance().startSoundListActivity(mContext)
            }
        }
    }
}
