/*
 * Shows a bottom dialog of developer settings. onCreateDialog inflates the layout into rootView
 * and calls initView, which wires every control. Only then is the view set as the dialog's
 * content. Most controls write a flag or string through PreferenceHelper and show a toast asking
 * for an app restart. The patch and build-info buttons instead collect text and pass it to
 * showInfo, which opens a separate monospace AlertDialog. The password row starts visible and is
 * hidden once the confirm button gets the matching password.
 */
package com.cyvano.aries.module.fragment.main.myself

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.aries.common.util.ToastUtils
import com.google.android.material.textfield.TextInputEditText
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.lib.tinker.TinkerInstaller
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals
import com.cyvano.aries.R
import com.cyvano.aries.service.Host
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.AppUtils
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.urlprint.HttpUrlProviderManager
import java.util.Locale

class DebugDialogFragmentPro : DialogFragment() {
    /**
     * Assigned in onCreateDialog before initView runs. initView, showInfo's callers and
     * showPassWordLayout all read it, so none may run earlier.
     */
    lateinit var rootView: View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Requires the fragment to be attached; the !! throws when activity is null.
        val dialog = Dialog(activity!!, R.style.BottomShowDialog)
        val inflater = LayoutInflater.from(activity!!)
        // The decor view is passed only as the parent for layout params. attachToRoot is false, so
        // the view is not added to the window.
        rootView = inflater.inflate(R.layout.setting_dialog, activity?.window?.decorView as ViewGroup, false)
        initView()
        dialog.setContentView(rootView)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun initView() {
        val switch = rootView.findViewById<Switch>(R.id.switch1)
        val mEtPassWord = rootView.findViewById<EditText>(R.id.et_pass)
        // Host types 2 and 3 count as production. The switch shows the current Host.hostType, not
        // the stored host_config value.
        val isx = Host.hostType == 3 || Host.hostType == 2
        showPassWordLayout(true)
        // The initial state is set before the listener is registered. Setting it does not write
        // host_config or show a toast.
        switch.isChecked = isx
        switch.text = if (isx) "生产" else "测试"
        // Stores true for production and false for test under host_config.
        switch.setOnCheckedChangeListener { _, isChecked ->
            PreferenceHelper.setBoolean("host_config", isChecked)
            switch.text = if (isChecked == true) "生产" else "测试"
            Toast.makeText(activity, "设置成功，请重启APP进程，谢谢！", Toast.LENGTH_LONG).show()
        }
        rootView.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val pass = mEtPassWord.text.toString().trim()
            // The input is trimmed first, so an all-space entry gets the empty-password toast
            // rather than the wrong-password toast.
            if (pass.isNotEmpty()) {
                if ("DEBUG_PASSWORD_PLACEHOLDER" == pass) {
                    // Correct entry hides the background, the field and the confirm button.
                    showPassWordLayout(false)
                } else {
                    ToastUtils.show(activity, "密码错误", Toast.LENGTH_LONG)
                }
            } else {
                ToastUtils.show(activity, "空密码", Toast.LENGTH_LONG)
            }
        }
        // Only ever sets log_config to true. Nothing in this dialog sets it back to false.
        rootView.findViewById<Button>(R.id.btn_log).setOnClickListener { v ->
            PreferenceHelper.setBoolean("log_config", true)
            Toast.makeText(activity, "设置成功，请重启APP进程，谢谢！", Toast.LENGTH_LONG).show()
        }
        // Likewise only sets http_config to true.
        rootView.findViewById<Button>(R.id.btn_http).setOnClickListener { v ->
            PreferenceHelper.setBoolean("http_config", true)
            Toast.makeText(activity, "设置成功，请重启APP进程，谢谢！", Toast.LENGTH_LONG).show()
        }
        // 显示补丁加载信息
        rootView.findViewById<Button>(R.id.btn_patch_info).setOnClickListener { v ->
            val sb = StringBuilder()
            var patchInfo: String
            val tinker: Tinker = Tinker.with(activity?.applicationContext)
            // If a patch is loaded, the values come from Tinker's load result, plus the ROM space
            // printed with a k suffix. If not, TINKER_ID comes from the manifest.
            if (tinker.isTinkerLoaded) {
                patchInfo = String.format("[patch is loaded] \n")
                sb.append(patchInfo)
                patchInfo = String.format("[buildConfig BASE_TINKER_ID] %s \n", "107")
                sb.append(patchInfo)
                patchInfo = String.format("[TINKER_ID] %s \n", tinker.tinkerLoadResultIfPresent.getPackageConfigByName("TINKER_ID"))
                sb.append(patchInfo)
                patchInfo = String.format("[packageConfig patchMessage] %s \n", tinker.tinkerLoadResultIfPresent.getPackageConfigByName("patchMessage"))
                sb.append(patchInfo)
                patchInfo = String.format("[TINKER_ID Rom Space] %d k \n", tinker.tinkerRomSpace)
                sb.append(patchInfo)
            } else {
                patchInfo = String.format("[patch is not loaded] \n")
                sb.append(patchInfo)
                patchInfo = String.format("[buildConfig BASE_TINKER_ID] %s \n", "107")
                sb.append(patchInfo)
                patchInfo = String.format("[TINKER_ID] %s \n", ShareTinkerInternals.getManifestTinkerID(activity?.applicationContext))
                sb.append(patchInfo)
            }
            showInfo(sb)
        }
        // Asks Tinker to apply the file patch_signed at the root of external storage.
        rootView.findViewById<Button>(R.id.btn_patch).setOnClickListener { v ->
            // 补丁加载
            TinkerInstaller.onReceiveUpgradePatch(activity, Environment.getExternalStorageDirectory().absolutePath + "/patch_signed")
        }
        rootView.findViewById<Button>(R.id.btn_proxy).setOnClickListener { v ->
            val pro = rootView.findViewById<TextInputEditText>(R.id.et_proxy)?.text?.toString()
            // A null or empty field stores an empty string, clearing the proxy setting. Both
            // branches show the same toast.
            if (pro.isNullOrEmpty()) {
                PreferenceHelper.setString("http_proxy_config", "")
                Toast.makeText(activity, "设置成功，请重启APP进程，谢谢！", Toast.LENGTH_LONG).show()
            } else {
                PreferenceHelper.setString("http_proxy_config", pro)
                Toast.makeText(activity, "设置成功，请重启APP进程，谢谢！", Toast.LENGTH_LONG).show()
            }
        }
        // Pre-fills the field with the stored proxy, so each time the dialog opens it shows the
        // current value.
        rootView.findViewById<TextInputEditText>(R.id.et_proxy).setText(PreferenceHelper.getString("http_proxy_config", ""))
        rootView.findViewById<Button>(R.id.btn_print).setOnClickListener {
            HttpUrlProviderManager.startUrlPrint(activity!!)
        }
        // Lists two fixed revision strings, the app version name and code, and the device ABIs.
        // The ABIs are joined in brackets, for example [arm64-v8a,armeabi-v7a]. Locale.CHINA only
        // affects how the %d and %s values are formatted.
        rootView.findViewById<Button>(R.id.btn_jump).setOnClickListener {
            val jumpMsg = StringBuilder()
                .append(String.format("[build_rev] %s \n", "4f48ec528b68cd11617479c074f3f344b405246d"))
                .append(String.format("[library_build_rev] %s \n", "76d7f19e8349774a10409fbafb6938afa62ac14b"))
                .append(String.format("[ver      ] %s \n", AppUtils.getAppVersionName()))
                .append(String.format(Locale.CHINA, "[c.ver    ] %d \n", AppUtils.getAppVersionCode()))
                .append(String.format(Locale.CHINA, "[eabi     ] %s \n", Build.SUPPORTED_ABIS.joinToString(separator = ",", prefix = "[", postfix = "]")))
            showInfo(jumpMsg)
        }
    }


    /**
     * Builds a fresh TextView and cancellable AlertDialog on each call, stacked over this dialog.
     * The text size is 10 dp, but setPadding takes raw pixels, so the 16 padding is not scaled by
     * density.
     */
    private fun showInfo(sb: StringBuilder) {
        val tv = TextView(context)
        tv.text = sb
        tv.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tv.setTextColor(Color.BLACK)
        tv.typeface = Typeface.MONOSPACE
        val padding = 16
        tv.setPadding(padding, padding, padding, padding)

        val builder = AlertDialog.Builder(context)
        builder.setCancelable(true)
        builder.setView(tv)
        val alertd = builder.create()
        alertd.show()
    }

    /**
     * Passes isShow to the visible extension for the password background, the input field and the
     * confirm button together.
     */
    private fun showPassWordLayout(isShow: Boolean) {
        rootView.findViewById<View>(R.id.pass_bg).visible(isShow)
        rootView.findViewById<EditText>(R.id.et_pass).visible(isShow)
        rootView.findViewById<Button>(R.id.btn_confirm).visible(isShow)
    }
}
