package com.aries.common.bean.recommd

/** The book categories (tabs). */
class HuaBookTypeList(val data: MutableList<HuaBookType>) {
    class HuaBookType(val id: String, val name: String)
}
