package com.cyvano.aries.module.fragment.main.study.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** The course videos of a classroom, opened from the teacher's class tools with the classroom id. */
class StudyDetailsLightActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("classroomId") ?: "" })
    }

    companion object {
        @JvmStatic
        fun startAction(context: Context, classroomId: String?) {
            context.startActivity(Intent(context, StudyDetailsLightActivity::class.java).putExtra("classroomId", classroomId))
        }
    }
}
