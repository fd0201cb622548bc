package com.cyvano.aries.module.classroomcenter.fragment

import android.content.Intent
import com.cyvano.aries.module.video.VideoPlayByIdNewActivity

/** The videos of a classroom album (arguments albumId, classroomId); a tap plays the video as the replays do. */
class WaterfallAlbumVideoListFragment : WaterfallAlbumListFragment() {

    override val albumType = 1

    override fun onItemClick(position: Int) {
        val intent = Intent(activity, VideoPlayByIdNewActivity::class.java)
        intent.putExtra("param_video_id", mAdapter.data[position].videoId)
        startActivity(intent)
    }
}
