/*
 * Builds a code-only scrolling list of a classroom's chapters and starts the class video player
 * for the tapped chapter. startAction puts the classroom id in the intent. onCreate reads it back
 * and asks CommonClassroomPresenter for the chapter list. It then adds one padded TextView per
 * chapter into a vertical LinearLayout. Each row's click reads videoUrl, title and videoId from
 * the chapter map as strings and passes them to AManager.
 */
package com.cyvano.aries.module.fragment.main.study.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.aries.common.manager.AManager
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter

/**
 * The course videos of a classroom, opened from the teacher's class tools with the classroom id:
 * its chapters (classRoom/chapter/listForApp), each played in the class video player by its video id.
 */
class StudyDetailsLightActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The rows go into their own LinearLayout because a ScrollView holds a single child.
        val chapters = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(chapters) })
        // A missing extra is sent as "" rather than null. A null reply, rt or list adds no rows,
        // so the screen stays empty.
        CommonClassroomPresenter(this).classRoomChapterListForApp(intent.getStringExtra("classroomId") ?: "") { entity ->
            entity?.rt?.list?.forEach { chapter ->
                val title = chapter["title"]?.toString()
                chapters.addView(TextView(this).apply {
                    text = title
                    setPadding(32, 24, 32, 24)
                    setOnClickListener {
                        // The last two arguments are always passed as empty strings.
                        AManager.getInstance().startClassVideoPlayActivity(this@StudyDetailsLightActivity,
                            chapter["videoUrl"]?.toString(), title, chapter["videoId"]?.toString(), "", "")
                    }
                })
            }
        }
    }

    companion object {
        @JvmStatic
        fun startAction(context: Context, classroomId: String?) {
            // A null classroomId stores a null extra, which onCreate turns into "".
            context.startActivity(Intent(context, StudyDetailsLightActivity::class.java).putExtra("classroomId", classroomId))
        }
    }
}
