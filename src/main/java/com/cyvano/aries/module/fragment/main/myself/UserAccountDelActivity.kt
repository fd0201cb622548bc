/*
 * Builds the account-deletion request screen: a styled block of deletion conditions, an agreement
 * check with a tappable agreement link, and a submit button. initView must run before
 * initListener's click handler fires, because the handler reads the check state from the view
 * stored in initView. Submitting sends a logout-apply request for mUid. On a positive result it
 * clears the local session and returns to the main screen.
 */
package com.cyvano.aries.module.fragment.main.myself

import android.graphics.Color
import android.widget.Button
import android.widget.RadioButton
import com.aries.common.base.BaseActivity
import com.aries.common.manager.AManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.SaveUserInfoUtil
import com.aries.common.widget.TitleView
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.myself.mvp.NoticeService
import com.cyvano.aries.utils.AppInfoUtils
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.SpanUtils
import com.dordenex.applib.util.ToastUtils
import com.lantalio.common.util.base.MessageEvent
import io.rong.imlib.RongIMClient
import org.greenrobot.eventbus.EventBus

class UserAccountDelActivity : BaseActivity() {
    override fun doGetLayoutResId() = R.layout.activity_user_account_del

    override fun initData() {}

    override fun initView() {
        findViewById<TitleView>(R.id.title).setTitle("申请注销账号")
        // Stored in a lateinit field because the submit handler needs it later; clicking before
        // this assignment would throw.
        tv_desc = findViewById(R.id.tv_desc)
        // In the SpanUtils chain, the color, size and bold calls after each append style only that
        // appended segment, so headings and body text alternate between the two formats.
        SpanUtils.with(findViewById(com.necer.R.id.tv_content))
            .append("\n" +
                    "为保证你的账号安全，在你提交的注销申请生效前，需同时满足以下条件:\n\n" +
                    "1.账号处于安全状态\n\n")
            .setForegroundColor(Color.parseColor("#333333"))
            .setFontSize(ConvertUtils.sp2px(16f))
            .setBold()
            .append("账号为你本人拥有，处于正常使用状态，无被盗、违规、封禁风险。\n\n")
            .setForegroundColor(Color.parseColor("#666666"))
            .setFontSize(ConvertUtils.sp2px(14f))

            .append("2.账号财产已结清，交易已完成\n\n")
            .setForegroundColor(Color.parseColor("#333333"))
            .setFontSize(ConvertUtils.sp2px(16f))
            .setBold()
            .append("账号下所有关联业务的资产(包括知果等)和权益(包括视频书等)均已结清、退款、清空或自愿放弃，所有交易已完成或已自愿放弃。")
            .setForegroundColor(Color.parseColor("#666666"))
            .setFontSize(ConvertUtils.sp2px(14f))
            .create()

        // Only the agreement title segment gets the click span; tapping it opens an HTML page
        // instead of toggling the check.
        SpanUtils.with(tv_desc)
            .append("我已阅读并同意")
            .append("《注销协议》")
            .setClickSpan(Color.parseColor("#48ACDC"), true) {
                AManager.getInstance().startHtmlActivity(this, "https://h5.example/ggwp/uploadH5/page/resultPage.html?uid=GEKQVNnB&ndl=0&isShare=false", "")
            }
            .create()
    }

    lateinit var tv_desc: RadioButton
    override fun initListener() {
        findViewById<Button>(R.id.btn_submit).setOnClickListener{
            // Without the agreement checked, the request is never sent.
            if (!tv_desc.isChecked) {
                ToastUtils.showShort("请勾选已阅读并同意《注销协议》")
                return@setOnClickListener
            }
            HttpExplorer().getApiService(this, NoticeService::class.java, object : OnResult3Listener<Map<String, String>>() {
                override fun onSuccess(t: Map<String, String>?) {
                    // A null map, a missing key or any value other than the exact string "true"
                    // falls through silently, with no message shown.
                    if (t?.get("result") == "true") {
                        ToastUtils.showShort("注销申请成功")
                        // The IM client logs out first, then the saved user data and app info are
                        // cleared, so the main screen opens with no session.
                        RongIMClient.getInstance().logout()
                        SaveUserInfoUtil.clear()
                        AppInfoUtils.clear()
                        AManager.getInstance().startMain(this@UserAccountDelActivity, -1)

                        // Both events are posted after navigation, so any subscribers still
                        // registered can react to the logout.
                        EventBus.getDefault().post(MessageEvent<Any>("USER_LOGIN_OUT"))
                        EventBus.getDefault().post(MessageEvent<Any>("user_click_login_out"))
                    }
                }
            }).saveUserLogoutApply(mUid)
        }
    }
}
