package com.cyvano.aries.module.common.activity

import com.aries.common.base.BaseActivity
import com.aries.common.widget.EmptyView
import com.aries.common.widget.TitleView
import com.cyvano.aries.R

/** The toolkit's "记忆" page; the first commit gives it no content, so it shows its empty state. */
class MemoryActivity : BaseActivity() {

    override fun doGetLayoutResId(): Int = R.layout.activity_memory

    override fun initView() {
        findViewById<TitleView>(R.id.common_title_view).setTitle("记忆")
        findViewById<EmptyView>(R.id.empty_view).setEmptyMsg("暂无内容")
    }
}
