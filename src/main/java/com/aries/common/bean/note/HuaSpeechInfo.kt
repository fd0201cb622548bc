package com.aries.common.bean.note

/** The flower-card text of a lesson. */
class HuaSpeechInfo(val flowerCard: String)
