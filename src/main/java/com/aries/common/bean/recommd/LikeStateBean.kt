/*
 * Keeps a like flag and like count, held mutably here and immutably in LikeStateInfo.
 */
package com.aries.common.bean.recommd

class LikeStateBean {
    var isLike: Boolean = false
    var likeNum: Int = 0

    data class LikeStateInfo (
        val isLike:Boolean,
        val likeNum:Int
    ){
        /**
         * Labels its output LikeStateBean.
         */
        override fun toString(): String {
            return "LikeStateBean(isLike=$isLike, likeNum=$likeNum)"
        }
    }
}
