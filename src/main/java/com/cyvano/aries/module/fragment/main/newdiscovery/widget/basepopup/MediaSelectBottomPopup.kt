package com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup

import android.content.Context
import com.aries.chat.model.ClassroomAlbumTabListBean

/** Picks the album to upload to: a picture album (type 0) asks for images, the others for a video. */
class MediaSelectBottomPopup(context: Context?, private val albums: List<ClassroomAlbumTabListBean>) :
    BottomListPopup(context, albums.map { it.title }) {

    fun setSelectListener(listener: OnMediaTypeSelectListener) {
        onPick = { if (albums[it].type == 0) listener.onImageSelect(it) else listener.onVideoSelect(it) }
    }

    interface OnMediaTypeSelectListener {
        fun onImageSelect(Position: Int)
        fun onVideoSelect(Position: Int)
    }
}
