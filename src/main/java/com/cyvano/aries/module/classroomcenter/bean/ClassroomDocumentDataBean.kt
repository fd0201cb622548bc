package com.cyvano.aries.module.classroomcenter.bean

//文档资料数据bean
class ClassroomDocumentDataBean (val noSeeNum: Int?, val resourceId: String?, val seeNum: Int?, val format: String?, val updateTime: Long?, val materialsType: Int?, val totalVideoSec: Int?, val materialsId: String?, val url: String?, val resourceIdStr: String?, val size: Long?, val createTime: Long?,
                                 val materialsName: String?, val materialsTypeIcon: String?, val materialsClassRoomId:String?,val videoInfoList: MutableList<VideoInfoData>?, var isCheckSelected: Boolean=false,
                                 val isShare:Int) {
}
