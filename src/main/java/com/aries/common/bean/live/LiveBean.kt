package com.aries.common.bean.live

/** A live of the live list; applyStatus 0 means not yet signed up. time is the start, millis. */
class LiveBean(val cover: String?, val time: Long?, val applyStatus: Int)
