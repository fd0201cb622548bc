package com.aries.common.bean.live

/** A live of the live list (id opens it); applyStatus 0 means not yet signed up. time is the start, millis. */
class LiveBean(val id: String?, val cover: String?, val time: Long?, var applyStatus: Int)
