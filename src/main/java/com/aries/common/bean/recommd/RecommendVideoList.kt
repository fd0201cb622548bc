package com.aries.common.bean.recommd

import tv.danmaku.ijk.media.example.bean.WonderVideoBean

/** A page of recommended videos; nextId -1 on the last page. */
class RecommendVideoList : BaseResponseListBean<WonderVideoBean>()
