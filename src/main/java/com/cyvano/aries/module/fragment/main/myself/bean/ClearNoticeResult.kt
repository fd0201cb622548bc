package com.cyvano.aries.module.fragment.main.myself.bean

/** The answer of marking every notice read: how many were marked. */
class ClearNoticeResult(val count: Int)
