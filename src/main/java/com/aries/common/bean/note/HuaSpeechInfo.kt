package com.aries.common.bean.note

/**
 * The flower card of a lesson: flowerCardUrl (background), flowerCardText, teacherName and
 * shareName; null or empty when the lesson has none.
 */
class HuaSpeechInfo(val flowerCard: Map<String, Any?>?)
