package com.cyvano.aries.module.common.activity

import android.content.Context
import android.content.Intent

/** The picture pager of the publish screens: the same full-screen pager as [ImagePageActivity]. */
class ImagePagerActivity : ImagePageActivity() {

    companion object {
        /** Opens [urls] (network URLs or local paths, [isNetwork] tells which; Glide loads both) at [position]. */
        @JvmStatic
        fun startImagePagerActivity(context: Context?, urls: ArrayList<String>, position: Int, isNetwork: Boolean) {
            if (context == null) return
            context.startActivity(Intent(context, ImagePagerActivity::class.java)
                    .putStringArrayListExtra("urls", urls).putExtra("position", position))
        }
    }
}
