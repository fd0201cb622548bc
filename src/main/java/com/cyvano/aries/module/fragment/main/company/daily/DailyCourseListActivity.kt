/*
 * Shows a company's daily courses split into tabs, one per course type returned by the server. The
 * company id is read from the launching intent in initData and used in initView to ask the
 * presenter for the course types. On success, each type becomes a list fragment in a ViewPager
 * linked to a TabLayout. The same id is forwarded to every fragment and to the search screen, and
 * the presenter is released in onDestroy.
 */
package com.cyvano.aries.module.fragment.main.company.daily

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import android.widget.Toast
import androidx.viewpager.widget.ViewPager

import com.aries.common.base.BaseActivity
import com.aries.common.base.ui.CommonFragmentPagerAdapter
import com.aries.common.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.daily.api.DailyCoursePresenter
import com.cyvano.aries.module.fragment.main.company.daily.bean.DailyTypeInfo
import com.cyvano.aries.utils.putDataToIntent

import tv.danmaku.ijk.media.example.util.CollectionsUtil

class DailyCourseListActivity : BaseActivity() {

    /**
     * The empty default is replaced in initData, and it becomes null there if the intent lacks the
     * extra.
     */
    var companyId: String? = ""
    private val mPresenter by lazy { DailyCoursePresenter() }
    override fun doGetLayoutResId(): Int {
        return R.layout.activity_daily_list
    }

    override fun initData() {
        companyId = intent?.getStringExtra("companyId")
    }

    lateinit var common_rl_back: View
    lateinit var common_tv_title: TextView
    lateinit var img_add: ImageView


    override fun initView() {
        common_tv_title = findViewById(R.id.common_tv_title)
        img_add = findViewById(R.id.img_add)
        common_rl_back = findViewById(R.id.common_rl_back)
        common_tv_title.setText("全部课程")
        img_add.setBackgroundResource(R.mipmap.live_search)

        // Tabs are built only when status is SUCCESS and the type list is non-empty. A TOAST
        // status shows the server message, and any other result leaves the screen without tabs.
        mPresenter.countCourseByTypeV2(companyId) {
            if (it != null && it.rt != null && it.status == "SUCCESS") {
                if (!CollectionsUtil.isListEmpty((it.rt as DailyTypeInfo).dailyCourseTypeNumOpenDtos)) {
                    createTabsAndFragments((it.rt as DailyTypeInfo).dailyCourseTypeNumOpenDtos)
                }
            } else if (it != null && it.rt != null && it.status == "TOAST") {
                ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Builds one fragment per type, in list order, each carrying its typeId and the shared
     * companyId as arguments for its own queries.
     */
    private fun createTabsAndFragments(dailyCourseTypeNumOpenDtos: MutableList<DailyTypeInfo.DailyType>?) {
        val mFragmentList: MutableList<DailyCourseListFragment> = ArrayList()
        dailyCourseTypeNumOpenDtos?.forEach {
            mFragmentList.add(DailyCourseListFragment().apply {
                val abc = Bundle()
                abc.putString("typeId", it.id)
                abc.putString("companyId", companyId)
                this.arguments = abc
            })
        }
        val adapter = CommonFragmentPagerAdapter(supportFragmentManager, null, mFragmentList)
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        // setupWithViewPager creates one tab per adapter page, so tab i matches type i because
        // fragments were added in the same order as the list.
        for (i in 0 until findViewById<TabLayout>(R.id.tab_layout).tabCount) {
            val tabAt = findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)
            if (tabAt != null) {
                tabAt.text = dailyCourseTypeNumOpenDtos?.get(i)?.categoryName
            }
        }
    }

    override fun initListener() {
        common_rl_back.setOnClickListener {
            finish()
        }

        // The search screen gets the same companyId, so search is limited to this company.
        img_add.setOnClickListener {
            val intent = Intent(this, DailyCourseSearchActivity::class.java)
            intent.putDataToIntent("companyId" to companyId)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }

    companion object {
        /**
         * Callers that omit companyId pass an empty string, so initData reads "" rather than null.
         */
        fun startAction(context: Context, companyId: String = "") {
            val intent = Intent(context, DailyCourseListActivity::class.java)
            intent.putExtra("companyId", companyId)
            context.startActivity(intent)
        }
    }
}
