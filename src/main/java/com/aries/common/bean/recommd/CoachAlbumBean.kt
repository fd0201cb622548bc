package com.aries.common.bean.recommd

import com.aries.common.bean.AlbumeBean

/** The pictures of a coach activity's album: the first ones (list), the album and its picture count. */
class CoachAlbumBean(val albumId: String?, val picNum: Int, val list: MutableList<AlbumeBean.AlbumeBeanItem>)
