/*
 * Binds each recommended module to a row that shows its background image and, on tap, opens a
 * screen chosen by the module's numeric type. Types 1, 2, 4, 8, 9 and 10 open
 * AssembleFragmentActivity hosting a particular discovery fragment under a fixed title. Type 3
 * opens SymbioticClassroomActivity. Type 0 and any unmatched value go to an HTML page built from
 * h5url. The listener is set again on every bind, so a recycled row always navigates for the item
 * it currently shows.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.content.Intent
import android.os.Bundle

import com.aries.common.bean.recommd.RecommendTheoryList
import com.aries.common.manager.AManager
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticClassroomActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub.DiscoveryCoachFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub.DiscoveryHolismFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub.DiscoveryNatureFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub.DiscoveryPublicClassFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub.DiscoveryReadingPartyFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub.DiscoveryStudyClubFragment
import com.lantalio.common.util.utils.LogCatUtil

class RecommendModuleAdapter :
    BaseQuickAdapter<RecommendTheoryList.RecommendModuleBean, BaseViewHolder>(R.layout.item_recommd_image) {

    /**
     * The base adapter calls this on each bind, and it reads mContext from the base class.
     * moduleType is converted with toInt only when the row is tapped, not when it is bound. A null
     * item or null moduleType makes the subject null, which falls through to the else branch.
     */
    override fun convert(helper: BaseViewHolder?, item: RecommendTheoryList.RecommendModuleBean?) {
        ViewUtils.intoListIv(item?.backgroundImagURL, helper?.getView(R.id.image))
        helper?.itemView?.setOnClickListener {
            when (item?.moduleType?.toInt()) {
                1 -> {
                    // Types 1, 2 and 4 pass a title and a fragment class to the startForJava
                    // helper. Types 8, 9 and 10 build the launch by hand with "fragment" and
                    // "title" extras.
                    AssembleFragmentActivity.startForJava(mContext, "知识教练课程", DiscoveryCoachFragment::class.java)
                }
                2 -> {
                    AssembleFragmentActivity.startForJava(mContext, "共生公开课", DiscoveryPublicClassFragment::class.java)
                }
                3 -> {
                    // Type 3 passes an empty string as the second argument to createIntent.
                    mContext.startActivity(
                        SymbioticClassroomActivity.createIntent(
                            mContext,
                            ""
                        )
                    )
                }
                4 -> {
                    AssembleFragmentActivity.startForJava(mContext, "共生读书会", DiscoveryReadingPartyFragment::class.java)
                }
                //本质论企业特训营
                9 -> {
                    LogCatUtil.DLog("AssembleFragmentActivity", DiscoveryNatureFragment::class.java.getSimpleName())
                    // The "fragment" extra carries the Class object, which putExtra accepts
                    // because Class is Serializable. The "title" extra carries the caption text.
                    val intent = Intent(mContext, AssembleFragmentActivity::class.java)
                    //要跳转的Fragment（相应的参数，在Fragment定义好）
                    intent.putExtra("fragment", DiscoveryNatureFragment::class.java)
                    intent.putExtra("title", "林远·本质论企业特训营")

                    // Nothing is put into this Bundle, so putExtras merges no extra values into
                    // the intent.
                    val bundle = Bundle()
                    //传递的参数
                    intent.putExtras(bundle)

                    //跳转到这个Activity
                    mContext.startActivity(intent)
                }
                //整体论领袖成长营
                8 -> {
                    // Follows the same steps as type 9, with DiscoveryHolismFragment and its own
                    // title.
                    LogCatUtil.DLog("AssembleFragmentActivity", DiscoveryHolismFragment::class.java.getSimpleName())
                    val intent = Intent(mContext, AssembleFragmentActivity::class.java)
                    //要跳转的Fragment（相应的参数，在Fragment定义好）
                    intent.putExtra("fragment", DiscoveryHolismFragment::class.java)
                    intent.putExtra("title", "林远·整体论领袖成长营")

                    val bundle = Bundle()
                    //传递的参数
                    intent.putExtras(bundle)

                    //跳转到这个Activity
                    mContext.startActivity(intent)
                }
                //共生研习社
                10 -> {
                    // Follows the same steps as type 9, with DiscoveryStudyClubFragment and its
                    // own title.
                    LogCatUtil.DLog("AssembleFragmentActivity", DiscoveryStudyClubFragment::class.java.getSimpleName())
                    val intent = Intent(mContext, AssembleFragmentActivity::class.java)
                    //要跳转的Fragment（相应的参数，在Fragment定义好）
                    intent.putExtra("fragment", DiscoveryStudyClubFragment::class.java)
                    intent.putExtra("title", "共生研习社")

                    val bundle = Bundle()
                    //传递的参数
                    intent.putExtras(bundle)

                    //跳转到这个Activity
                    mContext.startActivity(intent)
                }
                0 -> {
                    // Type 0 hands h5url to the HTML screen without checking it, with an empty
                    // second string and true as the flag.
                    AManager.getInstance().startHtmlActivity(mContext, item?.h5url, "",true)
                }
                else -> {
                    // Elvis binds tighter than '>', so this reads (length ?: 0) > 0. For example,
                    // type 7 with h5url "" gives 0 > 0, which is false, so nothing opens; a null
                    // h5url gives the same result.
                    if (item?.h5url?.length ?: 0 > 0) {
                        AManager.getInstance().startHtmlActivity(mContext, item?.h5url, "",true)
                    }
                }
            }
        }
    }

}
