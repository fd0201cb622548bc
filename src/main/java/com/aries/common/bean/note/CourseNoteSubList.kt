package com.aries.common.bean.note

import com.aries.common.bean.recommd.BaseResponseListBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The notes of a course or lesson. */
class CourseNoteSubList(val noteList: MutableList<CourseNoteSubInfo>) : BaseResponseListBean<Any>() {

    /** One note, shown under its chapter. noteType is the row type: 0 text, 1 voice. */
    class CourseNoteSubInfo(
        val noteId: Int,
        val noteType: Int,
        val dotTime: Int,
        val showLimit: Int,
        val lessonId: Int,
        val courseId: Int,
        val courseType: Int,
        val createTime: Long,
        val noteText: String,
        val courseName: String,
        val lessonName: String,
        val attachments: List<AttachmentInfo>
    ) : MultiItemEntity, Serializable {

        override fun getItemType(): Int = noteType

        /**
         * A voice or picture of a note. progress, status and lastPlayTime hold the local play
         * state, -1 when not played.
         */
        class AttachmentInfo(
            var progress: Int,
            var status: Int,
            val id: Int,
            duration: Int,
            accessoryUrl: String,
            var lastPlayTime: Long
        ) : Serializable {
            /** Seconds. */
            @SerializedName("duration")
            val audioDuration: Int = duration
            @SerializedName("accessoryUrl")
            val attachUrl: String = accessoryUrl
        }
    }
}
