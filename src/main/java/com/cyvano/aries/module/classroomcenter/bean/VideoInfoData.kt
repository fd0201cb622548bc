package com.cyvano.aries.module.classroomcenter.bean

//文档资料里的视频条目; 调用方只判断列表是否为空, 不读取条目的字段
class VideoInfoData
