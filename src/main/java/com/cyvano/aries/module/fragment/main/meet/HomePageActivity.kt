/*
 * Shows a user's home page with two counters, each filled by its own request through
 * HomeMyToolKitPresenter. initView first sets the title from the only-dynamics flag and uses the
 * same flag to show or hide the ll_3 block. It then resolves the uid and fires the dynamics-count
 * and person-info requests. The two answers arrive independently, and each one writes only its own
 * TextView.
 */
package com.cyvano.aries.module.fragment.main.meet

import android.view.View
import android.widget.TextView
import com.aries.common.base.BaseActivity
import com.aries.common.service.OnResult3Listener
import com.aries.common.widget.TitleView
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.meet.bean.PersonInfo
import com.cyvano.aries.module.newaries.api.HomeMyToolKitPresenter

/**
 * The home page of user "uid" ("isOnlyShowDynamic": only the dynamics): the number of their
 * dynamics (edu/interaction/myDynamicNum) and of their followers (interaction/checkPageUserData).
 */
class HomePageActivity : BaseActivity() {

    private val presenter by lazy { HomeMyToolKitPresenter(this) }

    override fun doGetLayoutResId(): Int = R.layout.activity_home_page

    override fun initView() {
        val onlyDynamic = intent.getBooleanExtra("isOnlyShowDynamic", false)
        findViewById<TitleView>(R.id.common_title_view).setTitle(if (onlyDynamic) "我的动态" else "个人主页")
        findViewById<View>(R.id.ll_3).visibility = if (onlyDynamic) View.GONE else View.VISIBLE
        // An opener that passes no uid gets the inherited mUid instead.
        val uid = intent.getStringExtra("uid") ?: mUid
        presenter.executeObservable(object : OnResult3Listener<Map<String, Int>>() {
            override fun onSuccess(t: Map<String, Int>?) {
                // A null map or a missing "num" key shows 0. For example, {"num": 7} shows 7 and
                // {} shows 0.
                findViewById<TextView>(R.id.tv_num).text = (t?.get("num") ?: 0).toString()
            }
        }, presenter.mApiService.myDynamicNum(uid))
        presenter.executeObservable(object : OnResult3Listener<PersonInfo>() {
            override fun onSuccess(t: PersonInfo?) {
                // Only the first user's concernCount is shown. A null list, an empty list or a
                // null count all show 0.
                findViewById<TextView>(R.id.tv_follow_num).text = (t?.users?.firstOrNull()?.concernCount ?: 0).toString()
            }
        }, presenter.mApiService.getPersonInfo(mapOf("uidList" to uid, "uid" to uid)))
    }
}
