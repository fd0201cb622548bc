package com.cyvano.aries.module.fragment.main.meet

import com.aries.common.base.BaseActivity
import com.aries.common.widget.EmptyView
import com.aries.common.widget.TitleView
import com.cyvano.aries.R

/**
 * The users the current user follows. The first commit names only the count request
 * (interaction/queryMyConcernNum), not the list, so the page shows its empty state.
 */
class MyFollowActivity : BaseActivity() {

    override fun doGetLayoutResId(): Int = R.layout.activity_meet_empty_page

    override fun initView() {
        findViewById<TitleView>(R.id.common_title_view).setTitle("我的关注")
        findViewById<EmptyView>(R.id.empty_view).setEmptyMsg("暂无关注")
    }
}
