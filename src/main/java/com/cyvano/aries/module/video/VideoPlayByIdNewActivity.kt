package com.cyvano.aries.module.video

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Plays a recorded classroom video; started with its id in "param_video_id". Only the entry point
 * is known, so the screen shows which video was asked for.
 */
class VideoPlayByIdNewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("param_video_id") ?: "" })
    }
}
