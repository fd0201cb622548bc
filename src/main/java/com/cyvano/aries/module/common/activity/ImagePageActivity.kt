/*
 * Builds a full-screen, black, zoomable picture pager in code, without a layout file. Callers
 * start it with one URL or a list and a start position; a thumbnail handed over through a static
 * field is used as the start page's placeholder. Each page is a PhotoView loaded by Glide, and a
 * tap on it closes the screen. The static thumbnail is read once in onCreate and cleared right
 * away.
 */
package com.cyvano.aries.module.common.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView

/** Shows pictures full screen, zoomable, one page each; a tap closes it. */
open class ImagePageActivity : AppCompatActivity() {

    companion object {
        /** The tapped thumbnail, shown on its page until the picture is loaded. */
        private var openingBitmap: Bitmap? = null

        /** Opens the single picture at url. */
        @JvmStatic
        fun startSimpleImagePagerActivity(context: Context, url: String?) {
            // A single picture goes in the "url" extra, which onCreate wraps into a one-item list.
            context.startActivity(Intent(context, ImagePageActivity::class.java).putExtra("url", url))
        }

        /**
         * Opens [urls] (network URLs or local paths, [isNetwork] tells which; Glide loads both)
         * at [position]; [bitmap] is the tapped thumbnail, if any.
         */
        @JvmStatic
        fun startImagePagerActivity(context: Context?, urls: ArrayList<String>, position: Int, isNetwork: Boolean, bitmap: Bitmap?) {
            // A null context opens nothing and leaves any earlier thumbnail in place.
            if (context == null) return
            openingBitmap = bitmap
            context.startActivity(Intent(context, ImagePageActivity::class.java)
                    .putStringArrayListExtra("urls", urls).putExtra("position", position))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no list, the single "url" is used; with neither, one page with an empty address is
        // shown.
        val urls = intent.getStringArrayListExtra("urls") ?: arrayListOf(intent.getStringExtra("url") ?: "")
        val position = intent.getIntExtra("position", 0)
        val placeholder = openingBitmap
        // Cleared at once, so a later opening or a recreated screen never shows a stale thumbnail.
        openingBitmap = null
        val pager = ViewPager(this)
        pager.setBackgroundColor(Color.BLACK)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item
            override fun instantiateItem(container: ViewGroup, index: Int): Any {
                val photoView = PhotoView(this@ImagePageActivity)
                photoView.setOnClickListener { finish() }
                var request = Glide.with(this@ImagePageActivity).load(urls[index])
                // Only the starting page gets the thumbnail as its placeholder; the others load
                // without one.
                if (index == position && placeholder != null) request = request.placeholder(BitmapDrawable(resources, placeholder))
                request.into(photoView)
                container.addView(photoView)
                return photoView
            }
            override fun destroyItem(container: ViewGroup, index: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        // A position past the end is clamped to the last page by ViewPager.
        pager.currentItem = position
        setContentView(pager)
    }
}
