/*
 * Builds a screen that lists system permission rows, setting each row's visibility from whether
 * that permission is currently granted. The checks run once in initView, so they reflect the state
 * when the screen is created. A link text opens the app's system details page, where the user can
 * change these grants.
 */
package com.cyvano.aries.module.fragment.main.myself

import android.Manifest
import android.os.Build
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aries.common.base.BaseActivity
import com.aries.common.widget.TitleView
import com.cyvano.aries.R
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.PermissionUtils

class SettingUserPermissionListActivity: BaseActivity() {

    override fun doGetLayoutResId() = R.layout.activity_user_permission_list

    override fun initData() {}

    override fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitle("系统权限管理")
        // Each row gets the live grant result through the visible extension, and the rows are
        // independent, so one denied permission does not affect the others.
        findViewById<ConstraintLayout>(R.id.cl_permission_location).visible(PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION))
        findViewById<ConstraintLayout>(R.id.cl_permission_phone).visible(PermissionUtils.isGranted(Manifest.permission.CALL_PHONE))
        findViewById<ConstraintLayout>(R.id.cl_permission_storage).visible(PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        findViewById<ConstraintLayout>(R.id.cl_permission_microphone).visible(PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO))
        findViewById<ConstraintLayout>(R.id.cl_permission_camera).visible(PermissionUtils.isGranted(Manifest.permission.CAMERA))
        // 6.0 以上才需要显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The overlay check runs only from API 23 up; on older versions this row keeps the
            // visibility set in the layout.
            findViewById<ConstraintLayout>(R.id.cl_permission_drawOverlay).visible(PermissionUtils.isGrantedDrawOverlays())
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_jump_app_setting).setOnClickListener {
            // Leaves the app for the system settings page; nothing here refreshes the rows when
            // the user returns.
            PermissionUtils.launchAppDetailsSettings()
        }
    }
}
