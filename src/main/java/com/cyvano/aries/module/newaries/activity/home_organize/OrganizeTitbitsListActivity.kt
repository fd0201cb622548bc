/*
 * Lists the company's titbits vertically. The title passed in serves both as the page heading and
 * as the text shown on each row. initView sets up the adapter. initData then fills it once with
 * the rows that dailyShowData returns for the current user and saas company.
 */
package com.cyvano.aries.module.newaries.activity.home_organize

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.PhoneUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.newaries.adapter.home_organize.TitbitsShowAdapter

/** All live-express titbits of the user's company, opened from the titbits section ("more") with its title. */
class OrganizeTitbitsListActivity : BaseActivity() {

    private val companyPresenter by lazy { CompanyPresenter().apply { bindLifecycle(this@OrganizeTitbitsListActivity) } }
    /**
     * An empty bgColor keeps each row layout's own background.
     */
    private val titbitsAdapter = TitbitsShowAdapter("")

    override fun doGetLayoutResId(): Int = R.layout.activity_organize_titbits_list

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_page_title).text = intent.getCharSequenceExtra("title")
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(this)
        titbitsAdapter.setTypeName(intent.getCharSequenceExtra("title"))
        // The adapter caps each row's text width at this screen width.
        titbitsAdapter.setScreenWidth(PhoneUtils.deviceWidth(this))
        rv.adapter = titbitsAdapter
    }

    override fun initData() {
        // Only onSuccess is overridden; res or its rs list may be null and is handed to setNewData
        // as it is.
        companyPresenter.dailyShowData(false, UserManager.getInstance().uid, -1, -1, "",
            UserManager.getInstance().saasCompanyId.toString(), "0", object : OnResult3Listener<DailyStaticInfo>() {
                override fun onSuccess(res: DailyStaticInfo?) {
                    titbitsAdapter.setNewData(res?.rs)
                }
            })
    }
}
