package com.cyvano.aries.module.newaries.manager

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.aries.common.manager.AManager
import com.aries.common.util.ToastUtils

/** Opens a material (document) for reading: the file at its address, titled with its name. */
class MaterialsPreviewManager {

    fun startMaterialsPreview(context: Context?, name: String?, url: String?) {
        if (context == null) return
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(context, "文件地址为空", Toast.LENGTH_SHORT)
            return
        }
        AManager.getInstance().startHtmlActivity(context, url, name ?: "", false)
    }
}
