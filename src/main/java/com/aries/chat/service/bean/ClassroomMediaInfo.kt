/*
 * Holds one classroom material record as a plain class with no behavior. It carries ids, name,
 * format and type, view counts, size, video lines and a conversion-task JSON object, and only the
 * share fields and isShare can be changed.
 */
package com.aries.chat.service.bean

import com.aries.common.bean.ChenSuperVideoInfo
import com.google.gson.JsonObject

/**
 * Not a data class, so equals and hashCode compare identity, and videoInfoList is the only
 * nullable property.
 */
class ClassroomMediaInfo(
    val noSeeNum: Int,
    val resourceId: String,
    val createTime: Long,  //资源时间
    val seeNum: Int,
    val videoInfoList: List<ChenSuperVideoInfo.VideoLine>?,
    val format: String,  //文件后缀pdf、jpeg、jpg、png、ppt、pptx
    val materialsTypeIcon: String,
    val materialsType: Int,
    val materialsName: String,   //资源名字
    var formatName: String = "",  //格式名字
    var applyShareUrl: String = "",  //地址
    var title: String = "",  //标题
    var subtitle: String = "",  //副标题
    var shareImg: String = "",  //分享图标
    var applyStatisticsH5Url: String ="",  //点击跳转统计H5的Url
    val url: String,
    val totalVideoSec: Int,
    val materialsId: String,
    val id: String,
    val materialsClassRoomId: Int,
    var isShare: Int,
    val isSave: Int,
    val isDelete: Int,
    val size: Long,
    val isCanEdit: Int,
    val whiteBoardConversionTask: JsonObject
)
