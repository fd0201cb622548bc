/*
 * Gives BaseResponseListBean's records the type HuaBookItem, so a page of books carries those
 * records plus the inherited nextId cursor.
 */
package com.aries.common.bean.recommd

/** A page of recommended books. */
class HuaBookBean : BaseResponseListBean<HuaBookBean.HuaBookItem>() {
    class HuaBookItem(
        val id: String,
        val title: String,
        val smallTitle: String,
        val verticalImg: String,
        val literature: String,
        val publisher: String,
        val recommend: String
    )
}
