package com.cyvano.aries.module.live.activity

import android.util.Log

import com.cyvano.aries.service.MyIntentService
import com.cyvano.aries.utils.defValue

/**
 * One start time is kept per obj key, so several players or screens can be timed at once.
 */
object UpLoadStudyVideoTimeClass {

    private var courseCategory = "4"

    private val startTimeMap = HashMap<Any, Long>()

    /**
     * 开始统计视频时长
     * @param obj
     * @param courseCategory 视频类型
     */
    fun recordTimeStart(obj: Any, courseCategory: String = "4") {
        // A repeated start is ignored so it cannot reset a span that is already running.
        if (isRecordIng(obj)) {
            return
        }
        startTimeMap[obj] = System.currentTimeMillis()
        this.courseCategory = courseCategory
    }


    /**
     *  结束视频统计率
     * @param obj
     * @param courseCategory 视频类型
     * @param interval 是否保留记录
     */
    fun recordTimeEnd(
            obj: Any,
            courseCategory: String = "4",
            interval: Boolean = false,
            courseId: String = "",
            videoId: String = ""
    ) {
        recordTimeEnd(obj, courseCategory, interval, courseId, videoId, "")
    }


    /**
     *  结束视频统计率
     * @param obj
     * @param courseCategory 视频类型
     * @param interval 是否保留记录
     */
    fun recordTimeEnd(
            obj: Any,
            courseCategory: String = "4",
            interval: Boolean = false,
            courseId: String = "",
            videoId: String = "",
            audioId: String = ""
    ) {
        // With interval set this goes on even when obj was never started. Elapsed then comes out
        // as 0 and nothing is uploaded.
        if (!isRecordIng(obj) && !interval) {
            return
        }
        this.courseCategory = courseCategory
        val endTime = System.currentTimeMillis()
        val timeMS = endTime - (startTimeMap[obj] ?: endTime)

        val elapsed = if (timeMS > 0) {
           endTime - (startTimeMap[obj] ?: endTime)
        } else 0L
        // Whole seconds, truncated: 2999 ms gives 2.
        val time = elapsed / 1000
        // Only spans of at least 2 whole seconds are uploaded. Shorter ones keep the old start, so
        // the next end call measures from there.
        if (time > 1) {
            // After an upload with interval set the next span starts at endTime, so the same time
            // is not counted twice.
            if (!interval)
                startTimeMap.remove(obj)
            else
                startTimeMap[obj] = endTime
            MyIntentService.uploadStudyVideoOrLiveTime(courseId, videoId.defValue("-1"), audioId.defValue("-1"), courseCategory, time.toInt())
        } else {
            Log.d("recordTimeEnd", elapsed.toString())
        }

    }


    /**
     * 是否开启
     * @param obj
     */
    private fun isRecordIng(obj: Any): Boolean = startTimeMap[obj] != null


}
