/*
 * Only turns on publishLocalVideo, which the base screen reads throughout.
 */
package com.dordenex.zscloudclass

/**
 * 老师直播推流：与学生的直播间相同，但以主播身份加入频道并发布自己的摄像头画面，白板可书写。
 */
class CcTeacherPublishActivity : CloudClassroomActivity() {
    override val publishLocalVideo = true
}
