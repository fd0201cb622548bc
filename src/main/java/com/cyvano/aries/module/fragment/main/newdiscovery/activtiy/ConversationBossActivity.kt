/*
 * Hosts ConversationBossDetailFragment in fl_container, passing on the activityId extra that
 * createIntent puts on the intent.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.activtiy

import android.content.Context
import android.content.Intent
import com.aries.common.base.BaseActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.fragment.homeclub.ConversationBossDetailFragment

/**
 * 对话企业家: one entrepreneur activity (its guest, banner and videos), shown by
 * ConversationBossDetailFragment.
 */
class ConversationBossActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context?, activityId: String?): Intent {
            return Intent(context, ConversationBossActivity::class.java).putExtra("activityId", activityId)
        }
    }

    override fun doGetLayoutResId(): Int = R.layout.activity_conversation_boss

    override fun initView() {
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the restored fragment instead of stacking a second one. A missing activityId becomes an
        // empty string.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, ConversationBossDetailFragment.newInstance(intent.getStringExtra("activityId") ?: ""))
                .commit()
        }
    }
}
