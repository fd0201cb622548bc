package com.aries.chat.model

/** A picture or video of a classroom album; [thumbnail] is its "_s3." size image. */
class PicsAndVideosAlbumBean {
    var thumbnail: String = ""
}
