/*
 * Hosts three CircleMeetFragment pages in a tabbed ViewPager, each created with a different
 * busiType argument, plus a publish button. initData builds the pages and the adapter, then
 * replaces the tabs that setupWithViewPager made with tabs that use a custom layout. refreshData
 * passes a refresh on to whichever page is showing. Publishing needs a logged-in user; otherwise
 * the login screen opens. showPop also lets coaches choose between a normal post and a teacher
 * post from a popup.
 */
package com.cyvano.aries.module.newaries.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseActivity
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DensityUtil
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.activity.CircleMeetPublishActivity
import com.cyvano.aries.module.newaries.widget.CirclePublishPopupWindow
import com.cyvano.aries.utils.MeasureTempViewUtils
import com.cyvano.aries.utils.putDataToIntent
import kotlinx.android.synthetic.main.fragment_circle.*
import tv.danmaku.ijk.media.example.util.CollectionsUtil

class HomeCircleFragment : BaseFragment(){
    var fragmentPagerAdapter: CommonFragmentPagerAdapterPro? = null
    /**
     * Pages in tab order. refreshData also reads this list to decide whether a refresh can be
     * passed on.
     */
    var fragments: List<CircleMeetFragment>? = null
    var circlePublishPopupWindow: CirclePublishPopupWindow? = null
    /**
     * Overwritten with the popup content's measurement in showPop; only the first entry is used,
     * as the horizontal offset.
     */
    var measureView = IntArray(2)
    override fun doGetLayoutResId(): Int {
        return R.layout.fragment_circle
    }

    override fun initData() {
        val tabTitle = listOf("全部", "本企业", "关注")
        // busiType runs 1, 3, 2 in tab order, so the second title gets 3 and the third gets 2.
        // Titles and fragments go to the adapter as parallel lists, so keep them in the same
        // order.
        fragments = mutableListOf(
                CircleMeetFragment().apply { arguments = bundleOf("busiType" to 1)},
                CircleMeetFragment().apply { arguments = bundleOf("busiType" to 3)},
                CircleMeetFragment().apply { arguments = bundleOf("busiType" to 2)})
        fragmentPagerAdapter =  CommonFragmentPagerAdapterPro(childFragmentManager, tabTitle.toTypedArray(),fragments)

        viewpager.adapter = fragmentPagerAdapter
        tab_layout.setupWithViewPager(viewpager)
        // With three titles this is 2, so once all three pages are created they stay alive.
        viewpager.offscreenPageLimit=tabTitle.size-1
        // setupWithViewPager creates plain tabs from the adapter. They are cleared here so the
        // loop can add tabs with the custom tab layout instead.
        tab_layout.removeAllTabs()
        // 创建 Tab
        for (i in tabTitle.indices) {
            val selectTab = tab_layout.newTab().setText(tabTitle[i])
                    .setCustomView(R.layout.tab_edu_home_circle)
            tab_layout.addTab(selectTab)
        }
        viewpager.offscreenPageLimit=2

    }



    override fun initView() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addListener()
    }
    private fun addListener() {
        // Guests are sent to login with argument "1" and nothing else happens. Logged-in users
        // always open the publish screen as a non-teacher post from this button.
        btn_publish.setOnClickListener {
            if (!UserManager.getInstance().isLogin()) {
                AManager.getInstance().startLoginActivity(activity, "1")
                return@setOnClickListener
            }
            // The hosting activity must be a CommonBaseActivity, or this cast throws.
            val baseActivity = activity as CommonBaseActivity
            val intent = Intent(baseActivity, CircleMeetPublishActivity::class.java)
            putDataToIntent(intent, "teacher" to false)
            baseActivity.startActivity(intent)
        }
    }

    override fun refreshData() {
        // The guard only checks the page list. The adapter item at the current index is then cast
        // and refreshed, so every page must be a CircleMeetFragment.
        if(!CollectionsUtil.isListEmpty(fragments)) {
            (fragmentPagerAdapter?.getItem(viewpager.currentItem) as CircleMeetFragment).onRefresh()
        }

    }
    private fun showPop() {
        if (!UserManager.getInstance().isLogin()) {
            AManager.getInstance().startLoginActivity(activity, "1")
            return
        }
        // Non-coaches go straight to a normal post; only coaches get the popup.
        if(!UserManager.getInstance().isCoach()) {
            val baseActivity = activity as CommonBaseActivity
            val intent = Intent(baseActivity, CircleMeetPublishActivity::class.java)
            putDataToIntent(intent, "teacher" to false)
            baseActivity.startActivity(intent)
        }else {
            circlePublishPopupWindow = CirclePublishPopupWindow(activity) { v ->
                when (v.id) {
                    R.id.tv_normal_publish -> {
                        val baseActivity = activity as CommonBaseActivity
                        val intent = Intent(baseActivity, CircleMeetPublishActivity::class.java)
                        putDataToIntent(intent, "teacher" to false)
                        baseActivity.startActivity(intent)
                    }

                    R.id.tv_teacher_publish -> {
                        val baseActivity = activity as CommonBaseActivity
                        val intent = Intent(baseActivity, CircleMeetPublishActivity::class.java)
                        putDataToIntent(intent, "teacher" to true)
                        baseActivity.startActivity(intent)
                    }

                }
                // The popup closes after any click it reports, even for ids other than the two
                // options.
                circlePublishPopupWindow?.dismiss()
            }
            measureView = MeasureTempViewUtils.measureView(circlePublishPopupWindow?.contentView)
            // Moves the popup left by the first measured value minus 3dp. For example, 300px with
            // 3dp at 9px gives an x offset of -291px.
            val xShow1 = measureView[0] - DensityUtil.dip2px(3f)
            circlePublishPopupWindow?.showAsDropDown(btn_publish, -xShow1, 0)

        }
    }

    /**
     * Returns true to the base class's lazy-mode switch; how that switch affects loading is up to
     * BaseFragment.
     */
    override fun setLazyMode(): Boolean {
        return true
    }
}
