package com.cyvano.aries.module.fragment.main.study.video.view

import android.content.Context
import android.util.AttributeSet
import com.github.chrisbanes.photoview.PhotoView

/** The zoomable background picture of the day-sign card editor. */
class CustomPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PhotoView(context, attrs)
