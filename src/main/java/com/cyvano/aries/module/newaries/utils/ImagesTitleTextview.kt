/*
 * Shows a title with a row of small icon images in front of it, as one spannable text. showIcons
 * and showIconsVideo store the icons and title in fields and call appendImage, which loads each
 * icon URL with Glide and adds the bitmap to one shared SpanKit. The text is set only once every
 * icon has been counted.
 */
package com.cyvano.aries.module.newaries.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.aries.common.util.DensityUtil
import com.aries.common.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cyvano.aries.module.newaries.databean.ClubIconsBean

import tv.danmaku.ijk.media.example.bean.WonderVideoBean

class ImagesTitleTextview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    var icons = arrayListOf<ClubIconsBean>()
    var titleName = ""
    fun showIcons(icons: List<ClubIconsBean>?, titleName: String) {
        if (icons != null) {
            this.icons = icons as ArrayList<ClubIconsBean>
        }
        this.titleName = titleName
        appendImage()
    }


    /**
     * Each video icon becomes a ClubIconsBean and is added to the icons list already held, not put
     * in place of it. A null or empty list leaves that list as it is.
     */
    fun showIconsVideo(iconsData: List<WonderVideoBean.ClubIconsBean>?, titleName: String) {
        if (iconsData != null && iconsData.isNotEmpty()) {
            for (item in iconsData) {
                icons.add(ClubIconsBean(item.id, item.url))
            }
        }
        this.titleName = titleName
        appendImage()
    }

    /**
     * With no icons the plain title is shown at once, and no span is built.
     */
    private fun appendImage() {
        if (icons.isEmpty()) {
            text = titleName
            return
        }
        val kit = SpanKit()

        // Number of icons handled so far (loaded, failed or without url); the title is shown once all of them are in
        var index = 0
        for (i in 0 until icons.size) {
            if (!TextUtils.isEmpty(icons[i].url)) {
                // Loads finish asynchronously, so icons enter the span in the order their loads
                // complete, which can differ from list order.
                Glide.with(context).asBitmap().load(icons[i].url).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        kit.appendImage(ImageUtils.resizeBitmap(resource, 0, DensityUtil.dip2px(18f), false), 2).append(" ")
                        // Example: with 3 icons, one of them without a url, the loop counts that
                        // one at once (index 1). The two callbacks bring index to 2 and then 3,
                        // and only that last call adds the title and sets the text.
                        if (++index == icons.size) text = kit.append(titleName).create()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (++index == icons.size) text = kit.append(titleName).create()
                    }
                })
            } else if (++index == icons.size) {
                text = kit.append(titleName).create()
            }
        }
    }

}
