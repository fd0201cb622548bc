package com.cyvano.aries.module.common.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView

/** Shows a picture full screen, zoomable; a tap closes it. */
class ImagePageActivity : AppCompatActivity() {

    companion object {
        /** Opens the single picture at url. */
        @JvmStatic
        fun startSimpleImagePagerActivity(context: Context, url: String?) {
            context.startActivity(Intent(context, ImagePageActivity::class.java).putExtra("url", url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val photoView = PhotoView(this)
        photoView.setBackgroundColor(Color.BLACK)
        photoView.setOnClickListener { finish() }
        setContentView(photoView)
        Glide.with(this).load(intent.getStringExtra("url")).into(photoView)
    }
}
