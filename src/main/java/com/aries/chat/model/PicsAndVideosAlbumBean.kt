package com.aries.chat.model

/** A picture or video of a classroom album; [thumbnail] is its "_s3." size image, [videoId] a video's id. */
class PicsAndVideosAlbumBean {
    var thumbnail: String = ""
    var videoId: String? = null
}
