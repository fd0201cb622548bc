/*
 * Builds a tab strip and pager of web pages, one HtmlFragment per coach label fetched through
 * EduHomePresenter, and tracks a "new" badge per tab. initData restores a stored
 * labelId-to-latestDataId map from preferences and sends that JSON string with the label request.
 * On success it rebuilds the fragments and titles, then builds the adapter and custom tabs after a
 * 200 ms delay. Selecting a page calls updateReadStatus, which saves that label's latest id and
 * hides its badge. The list, the fragments and the tabs share the same index order.
 */
package com.cyvano.aries.edupage.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import android.widget.Toast
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.R
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.HtmlFragment
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.lantalio.common.util.cache.PreferenceHelper

import java.util.LinkedHashMap

import tv.danmaku.ijk.media.example.util.CollectionsUtil

class EduHomeCoachFragment : BaseFragment() {
    lateinit var viewpager: ViewPager
    lateinit var tablayout: TabLayout

    val mEduPresenter: EduHomePresenter by lazy {
        EduHomePresenter(this)
    }

    private var fragmentPagerAdapter: CommonFragmentPagerAdapterPro? = null
    /**
     * One page per label, in response order. It is cleared and refilled on each successful load.
     */
    private var fragments: MutableList<CommonBaseFragment> = mutableListOf()
    /**
     * Labels from the last successful response. An index here is also the tab and page position.
     */
    var list: List<HomeCourseDataBean.HomeCourseListData>? = null

    /**
     * Maps labelId to the latestDataId last seen. It is saved as JSON under
     * "sp_edu_home_coach_tab_red_mapstr", and initData replaces it with the map parsed from that
     * string.
     */
    var historyIdMap: MutableMap<String, String> = LinkedHashMap()

    override fun initView() {
        tablayout = mContentView.findViewById(R.id.tablayout)
        viewpager = mContentView.findViewById(R.id.viewpager)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateReadStatus(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    // Marks the tab's latest data as seen and hides its "new" icon
    private fun updateReadStatus(position: Int) {
        // Does nothing when no labels are loaded or the position is past the end of the list.
        if (list != null && (list?.size ?: 0) > position) {
            // True when the stored id for this label equals its latestDataId. For example, stored
            // "12" and latest "15" gives false, so "15" is recorded and the badge is hidden.
            val labelUpdate = list?.get(position)?.latestDataId?.equals(
                PreferenceHelper.getString(
                    "sp_edu_home_coach_tab_red" + list?.get(position)?.labelId,
                    ""
                )
            )
            if (!labelUpdate!!) {
                PreferenceHelper.setString(
                    "sp_edu_home_coach_tab_red" + list?.get(position)?.labelId,
                    list?.get(position)?.latestDataId
                )
                // Removing before putting moves the label to the end of an insertion-ordered map
                // instead of updating it in place.
                if (historyIdMap?.containsKey(list?.get(position)?.labelId) == true) {
                    historyIdMap?.remove(list?.get(position)?.labelId)
                }
                historyIdMap?.put(
                    list?.get(position)?.labelId!!,
                    list?.get(position)?.latestDataId!!
                )
                // The whole map is rewritten to preferences on every update.
                PreferenceHelper.setString(
                    "sp_edu_home_coach_tab_red_mapstr",
                    JSON.toJSONString(historyIdMap)
                )
                tablayout.getTabAt(position)?.customView?.findViewById<ImageView>(R.id.iv_newicon)?.visibility = View.GONE
            }
        }
    }

    override fun refreshData() {
        // Only the fragment on the visible page is refreshed.
        if (!CollectionsUtil.isListEmpty(fragments)) {
            (fragmentPagerAdapter?.getItem(viewpager.currentItem) as CommonBaseFragment)?.refreshData()
        }
    }

    override fun initData() {
        // Gives an empty string when nothing has been stored yet. In that case the map is left as
        // it is, and the empty string is still sent as the request argument.
        val historyStr = PreferenceHelper.getString("sp_edu_home_coach_tab_red_mapstr", "")
        if (!TextUtils.isEmpty(historyStr)) {
            historyIdMap = JSON.parseObject(
                historyStr,
                MutableMap::class.java
            ) as java.util.HashMap<String, String>
        }
        mEduPresenter.findCoachLabelByLabelId(historyStr) {
            if (it != null && it.rt != null && it.rt.list != null && "SUCCESS" == it.status) {
                fragments.clear()
                val titleList: MutableList<String> = mutableListOf()
                list = it.rt.list
                list?.forEach {
                    fragments.add(HtmlFragment().apply {
                        webLoadUrl = it.url
                        setMatchParentMode()
                    })
                    titleList.add(it.type)
                }
                // Tab and adapter setup runs 200 ms later on the pager's message queue, after the
                // fragment list has been refilled.
                viewpager.postDelayed({
                    fragmentPagerAdapter = CommonFragmentPagerAdapterPro(
                        childFragmentManager,
                        titleList.toTypedArray(),
                        fragments
                    )
                    viewpager.adapter = fragmentPagerAdapter
                    tablayout.setupWithViewPager(viewpager)
                    // Keeps every page alive. For example, 4 labels give a limit of 3.
                    viewpager.offscreenPageLimit =
                        titleList.size - 1
                    // setupWithViewPager creates plain tabs from the titles. They are removed here
                    // and replaced with custom-layout tabs that carry the same titles in the same
                    // order.
                    tablayout.removeAllTabs()

                    for (i in 0 until titleList.size) {
                        val tab: TabLayout.Tab =
                            tablayout.newTab()
                                .setText(
                                    titleList[i]
                                ).setCustomView(R.layout.tab_edu_home_coach);
                        // A badge image is shown only for labels with a non-empty upImg, whatever
                        // the stored read status.
                        if (!TextUtils.isEmpty(it.rt.list[i].upImg)) {
                            val newIcon = tab.customView?.findViewById<ImageView>(R.id.iv_newicon)
                            newIcon?.visibility = View.VISIBLE
                            ViewUtils.intoIv(
                                it.rt.list[i].upImg,
                                newIcon
                            )
                        }
                        tablayout.addTab(tab)
                    }
                }, 200)
                // Marks the first label as seen right away, because the page shown at first fires
                // no page-change event. This call runs before the delayed tab setup above.
                updateReadStatus(0)
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mEduPresenter?.destroy()
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.edu_fragment_home_coach
    }

    override fun setLazyMode(): Boolean {
        return true
    }
}
