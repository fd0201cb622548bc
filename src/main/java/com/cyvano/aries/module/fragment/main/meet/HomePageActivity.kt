package com.cyvano.aries.module.fragment.main.meet

import com.aries.common.base.BaseActivity
import com.aries.common.widget.EmptyView
import com.aries.common.widget.TitleView
import com.cyvano.aries.R

/**
 * The home page of user "uid" ("isOnlyShowDynamic": only the dynamics). The first commit names no
 * request for a user's dynamics, so the page shows its empty state.
 */
class HomePageActivity : BaseActivity() {

    override fun doGetLayoutResId(): Int = R.layout.activity_meet_empty_page

    override fun initView() {
        val onlyDynamic = intent.getBooleanExtra("isOnlyShowDynamic", false)
        findViewById<TitleView>(R.id.common_title_view).setTitle(if (onlyDynamic) "我的动态" else "个人主页")
        findViewById<EmptyView>(R.id.empty_view).setEmptyMsg("暂无动态")
    }
}
