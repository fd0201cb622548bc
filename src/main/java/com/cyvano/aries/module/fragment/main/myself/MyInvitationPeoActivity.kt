/*
 * Invitation page that sets its title and shows one of two fixed lines, chosen only by whether a
 * recommendation was handed over.
 */
package com.cyvano.aries.module.fragment.main.myself

import android.widget.TextView
import com.aries.common.base.BaseActivity
import com.aries.common.bean.ShareRecommendationBean
import com.aries.common.widget.TitleView
import com.cyvano.aries.R

/** The "invite a friend" page for the recommendation handed over as "recommendationBean". */
class MyInvitationPeoActivity : BaseActivity() {

    override fun doGetLayoutResId(): Int = R.layout.activity_my_invitation_peo

    override fun initView() {
        findViewById<TitleView>(R.id.common_title_view).setTitle("邀请好友")
        // A missing extra casts to null without error, while an extra of another type would throw
        // ClassCastException.
        val bean = intent.getSerializableExtra("recommendationBean") as ShareRecommendationBean?
        findViewById<TextView>(R.id.tv_invitation).text = if (bean == null) "暂无邀请信息" else "邀请好友一起学习"
    }
}
