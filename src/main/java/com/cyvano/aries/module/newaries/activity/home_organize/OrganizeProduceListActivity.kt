package com.cyvano.aries.module.newaries.activity.home_organize

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.aries.common.base.BaseActivity
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.service.OnResult3Listener
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.newaries.fragment.organize.OrganizeProduceListFragment
import com.cyvano.aries.utils.visible

/**
 * 展示生产报告的数据--创智报告
 */
class OrganizeProduceListActivity : BaseActivity() {


    private val fragments = mutableListOf<OrganizeProduceListFragment>()
    /**
     * Never reassigned in this class, so the unread query always sends -1.
     */
    private var currentTag: Int = -1
    private var tagArray: Array<Int?> = arrayOfNulls(0)
    private var currentFragmentPosition: Int = 0

    override fun doGetLayoutResId(): Int = R.layout.activity_organize_produce


    override fun initData() {
        // The unread badge, its label, the date and the sort arrow start hidden.
        findViewById<TextView>(R.id.tv_unread_num).visible(false)
        findViewById<TextView>(R.id.tv_1).visible(false)
        findViewById<TextView>(R.id.tv_date).visible(false)
        findViewById<View>(R.id.sort_arrow).visible(false)
    }

    private var pageIndex = 0

    private fun refreshData() {
        pageIndex = 0
        loadData()
        loadUnreadCount()
    }

    private fun loadUnreadCount() {
        companyPresenter.queryProduceUnReadNum(intent.getStringExtra("companyId"),
            currentTag, object : OnResult3Listener<Map<String, Int>>() {
                override fun onSuccess(t: Map<String, Int>?) {
                    // A null map or missing "result" becomes -1, which hides the badge just as
                    // zero does.
                    val num = (t?.get("result")) ?: -1
                    if (num > 0) {
                        findViewById<TextView>(R.id.tv_unread_num).text = num.toString()
                    }
                    findViewById<TextView>(R.id.tv_unread_num).visible(num > 0)
                    findViewById<TextView>(R.id.tv_1).visible(num > 0)
                }

                override fun onError() {
                    findViewById<TextView>(R.id.tv_unread_num).visible(false)
                    findViewById<TextView>(R.id.tv_1).visible(false)
                }

            })
    }

    private fun timeCallBack(publishTime: String?, produceSort: Int?) {
        findViewById<TextView>(com.dordenex.tcc.R.id.tv_date).text = publishTime
        // Only a produceSort of 1 leaves the arrow at 0°. Null and every other value turn it 180°.
        if (produceSort != null && produceSort == 1) {
            findViewById<View>(R.id.sort_arrow)?.rotation = 0F
        } else {
            findViewById<View>(R.id.sort_arrow)?.rotation = 180F
        }
    }

    /**
     * Created on first use, and bound to this activity's lifecycle at that point.
     */
    private val companyPresenter: CompanyPresenter by lazy {
        CompanyPresenter().apply {
            bindLifecycle(this@OrganizeProduceListActivity)
        }
    }

    /**
     * Each call appends another fragment and sets a fresh adapter over the whole list.
     */
    private fun loadData() {
        val b1 = Bundle()
        // companyId is forwarded unchanged to the fragment's arguments.
        b1.putString("companyId", intent.getStringExtra("companyId"))

        fragments.add(OrganizeProduceListFragment().apply {
            arguments = b1
            registerFun({ loadUnreadCount() }, { publishTime, produceSort -> timeCallBack(publishTime, produceSort) })
        })

        val adapter = CommonFragmentPagerAdapterPro(supportFragmentManager, null, fragments)
        findViewById<ViewPager>(R.id.viewpager)?.adapter = adapter
    }

    private fun refreshFragmentData() {
        // fragments must already hold an entry at currentFragmentPosition, and loadData is what
        // adds entries.
        fragments[currentFragmentPosition].toggleSort()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "创智报告"
        // The first load happens here, with pageIndex reset to 0.
        refreshData()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
