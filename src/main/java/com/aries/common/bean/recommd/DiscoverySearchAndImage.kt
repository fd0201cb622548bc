package com.aries.common.bean.recommd

//发现DEMO获取网页链接与易学图片

data class DiscoverySearchAndImage (
    var pageURL:String? = "",
    var description:String? = "",
    var imageURL:String? = ""
)
