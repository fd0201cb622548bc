package com.cyvano.aries.module.classroomcenter.fragment

/** The videos of a classroom album (arguments albumId, classroomId). */
class WaterfallAlbumVideoListFragment : WaterfallAlbumListFragment() {

    override val albumType = 1

    override fun onItemClick(position: Int) {}
}
