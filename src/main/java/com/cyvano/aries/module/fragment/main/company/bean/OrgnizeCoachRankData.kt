package com.cyvano.aries.module.fragment.main.company.bean

import com.google.gson.annotations.SerializedName

/** A coach ranking; when it is empty (isEmpty 1) the two messages and the picture fill the empty view. */
class OrgnizeCoachRankData(
    val ret: List<OrgnizeProduceRankBean>,
    val msgStr1: String?,
    val msgStr2: String?,
    val picture: String?,
    @SerializedName("isEmpty") private val empty: Int
) {
    /** 1 empty, 0 not. */
    fun isEmpty(): Int = empty
}
