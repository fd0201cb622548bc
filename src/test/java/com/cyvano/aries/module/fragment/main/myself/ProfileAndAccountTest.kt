/*
 * Drives the profile editor and the settings screens against the local Backend, with the proxy
 * preference pointed at it in setUp. Two tests check what the server stored by calling its
 * getUserInfo endpoint directly over HTTP for uid 10001. The others follow the settings screen
 * into account deletion, the permission list, the debug dialog and the WeChat row. Screens started
 * by a click are rebuilt from the intent that the launching activity's shadow recorded.
 */
package com.cyvano.aries.module.fragment.main.myself

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.aries.common.manager.UserManager
import com.cyvano.aries.R
import com.cyvano.aries.waitUntil
import com.google.android.material.textfield.TextInputEditText
import com.lantalio.common.util.cache.PreferenceHelper
import com.zhihu.matisse.Matisse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend
import java.io.File
import java.net.URL

/** The profile (name and avatar) is saved; the settings open account deletion, the permission list and the debug dialog; its WeChat row binds through the auth stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileAndAccountTest {
    /**
     * This is kept from setUp so the tests can query Backend directly, bypassing the app.
     */
    private var port = 0

    @Before
    fun setUp() {
        // The returned port feeds both the proxy preference and the direct URL checks below.
        port = Backend.start(0)
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun nameAndAvatarAreUploadedAndSaved() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picked = File(app.cacheDir, "me.png")
        // Writes a real 80×80 PNG into the cache dir, so the path handed back as the picker's
        // result points at an uploadable file.
        picked.outputStream().use { Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = Robolectric.buildActivity(UpdateUserInfoActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.iv_add_pic).performClick()
        // The avatar tap must have started an activity for result. Its request intent is needed so
        // receiveResult is routed to the matching request.
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Feeds back the result that Matisse would return, a list holding the one file path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picked.path)))
        activity.findViewById<EditText>(R.id.ed_class_name).setText("Lin Xia (Ops)")
        shadowOf(Looper.getMainLooper()).idle() // the bound clicks take one tap per frame
        activity.findViewById<View>(R.id.btn_complete).performClick()

        waitUntil { activity.isFinishing }
        assertEquals("保存用户信息成功", ShadowToast.getTextOfLatestToast())
        // Reads the user record straight from the server, so the assertions check what was saved
        // rather than what the screen shows.
        val user = URL("http://127.0.0.1:$port/getUserInfo?uid=10001").readText()
        assertTrue(user, user.contains("\"name\":\"Lin Xia (Ops)\""))
        // The avatar field must hold a URL with a /files/ segment, which shows the uploaded file's
        // address was stored, not the local path.
        assertTrue(user, Regex("\"avatar\":\"[^\"]*/files/").containsMatchIn(user))
    }

    @Test
    fun accountDeletionNeedsTheAgreementThenSignsOut() {
        val setting = settings()
        setting.findViewById<View>(R.id.rl_user_account).performClick()
        // The deletion screen is built from the intent that the account row started.
        val del = Robolectric.buildActivity(UserAccountDelActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()

        // The agreement is not yet ticked, so the submit tap only raises the reminder toast.
        del.findViewById<Button>(R.id.btn_submit).performClick()
        assertEquals("请勾选已阅读并同意《注销协议》", ShadowToast.getTextOfLatestToast())
        // Ticking the RadioButton is the precondition for the second submit to reach the server.
        del.findViewById<RadioButton>(R.id.tv_desc).isChecked = true
        del.findViewById<Button>(R.id.btn_submit).performClick()
        // A successful request signs the user out through UserManager. The test waits on that
        // state rather than on the toast.
        waitUntil { !UserManager.getInstance().isLogin }
        assertEquals("注销申请成功", ShadowToast.getTextOfLatestToast())
        assertFalse(UserManager.getInstance().isLogin)
    }

    @Test
    fun settingsOpenThePermissionListAndTheDebugDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val setting = settings()
        setting.findViewById<View>(R.id.rl_user_permission).performClick()
        val list = Robolectric.buildActivity(SettingUserPermissionListActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        // Only storage was granted, so only the storage row is visible and the camera row is gone.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.cl_permission_storage).visibility)
        assertEquals(View.GONE, list.findViewById<View>(R.id.cl_permission_camera).visibility)

        setting.findViewById<View>(R.id.rl_debug_set).performClick()
        // Running the queued tasks commits the dialog fragment, so it can be found by its "debug"
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = setting.supportFragmentManager.findFragmentByTag("debug") as DebugDialogFragmentPro
        dialog.rootView.findViewById<EditText>(R.id.et_pass).setText("guess")
        dialog.rootView.findViewById<View>(R.id.btn_confirm).performClick()
        // A wrong password only raises the error toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        dialog.rootView.findViewById<TextInputEditText>(R.id.et_proxy).setText("localhost:8888")
        dialog.rootView.findViewById<View>(R.id.btn_proxy).performClick()
        // The proxy button writes to the same preference key that setUp fills. tearDown resets it
        // afterwards.
        assertEquals("localhost:8888", PreferenceHelper.getString("http_proxy_config", ""))
    }

    @Test
    fun weChatBindingThatTheAuthRefusesLeavesTheAccountUnbound() {
        val setting = settings()
        val row = setting.findViewById<TextView>(R.id.tv_wechat_login)
        // The label an unbound account shows. The same text after the refused attempt means the
        // row did not switch to bound.
        assertEquals("去绑定", row.text.toString())
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast())
        assertEquals("去绑定", row.text.toString())
        // The server's record must gain no openId after the refusal.
        assertFalse(URL("http://127.0.0.1:$port/getUserInfo?uid=10001").readText().contains("openId"))
    }

    /**
     * Opens SettingActivity with the isLogin extra set to true.
     */
    private fun settings(): SettingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java).putExtra("isLogin", true)
        return Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
    }
}
